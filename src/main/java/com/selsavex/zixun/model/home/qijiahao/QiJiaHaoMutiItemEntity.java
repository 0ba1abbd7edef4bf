/*
 * Wraps either one QiJiaHaoItemBean or a list of RecmdUserBean as a single row for a multi-item
 * adapter, which calls getItemType to choose the row layout.
 */
package com.selsavex.zixun.model.home.qijiahao;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class QiJiaHaoMutiItemEntity implements MultiItemEntity {

    private QiJiaHaoItemBean mQiJiaHaoItemBean;

    private List<RecmdUserBean> mRecmdUserBeans;

    public QiJiaHaoMutiItemEntity(QiJiaHaoItemBean item , List<RecmdUserBean> list) {
        mQiJiaHaoItemBean = item;
        mRecmdUserBeans = list;
    }

    public QiJiaHaoItemBean getQiJiaHaoItemBean() {
        return mQiJiaHaoItemBean;
    }

    public void setQiJiaHaoItemBean(QiJiaHaoItemBean qiJiaHaoItemBean) {
        mQiJiaHaoItemBean = qiJiaHaoItemBean;
    }

    public List<RecmdUserBean> getRecmdUserBeans() {
        return mRecmdUserBeans;
    }

    public void setRecmdUserBeans(List<RecmdUserBean> recmdUserBeans) {
        mRecmdUserBeans = recmdUserBeans;
    }

    public QiJiaHaoMutiItemEntity() {
    }

    @Override
    public int getItemType() {
        // The item bean wins when both values are set. For example, a null item with an empty but
        // non-null list gives 6, and both null gives -1.
        if(mQiJiaHaoItemBean != null){
            return mQiJiaHaoItemBean.getItemType();
        }else if(mRecmdUserBeans != null){
            return 6;
        }else {
            return -1;
        }
    }
}
