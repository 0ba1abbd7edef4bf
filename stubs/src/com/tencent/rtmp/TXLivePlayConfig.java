// Stand-in for the Tencent LiteAV TXLivePlayConfig: player settings (the app keeps the defaults).
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
