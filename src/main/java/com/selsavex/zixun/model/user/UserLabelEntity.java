/*
 * Write-only request body: it has setters but no getters, so nothing here reads its fields back. A
 * field that is never set stays null.
 */
package com.selsavex.zixun.model.user;

import java.util.List;

/**
 * User labels sent to the server: stage, house type and styles.
 */
public class UserLabelEntity {

    private String decorationStage;

    private String houseType;

    private List<String> decorationStyleList;

    public void setDecorationStage(String decorationStage) {
        this.decorationStage = decorationStage;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setDecorationStyleList(List<String> decorationStyleList) {
        this.decorationStyleList = decorationStyleList;
    }
}
