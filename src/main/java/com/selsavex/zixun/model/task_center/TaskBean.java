/*
 * Holds one task entry that Gson builds from JSON and that Android components pass to each other
 * as a Parcelable. The @SerializedName keys map snake_case JSON fields onto the private fields.
 * status has no annotation, so it binds to a JSON key of the same name. writeToParcel and the
 * Parcel constructor must stay in lockstep, because the CREATOR hands the parcel to that
 * constructor, which reads the seven values back in exactly the order they were written.
 */
package com.selsavex.zixun.model.task_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TaskBean implements Parcelable {
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("task_name")
    private String taskName;
    @SerializedName("task_tip")
    private String taskTip;
    /**
     * The two counts are plain ints, and nothing here keeps finishCount at or below totalCount.
     */
    @SerializedName("finished_count")
    private int finishCount;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("button_text")
    private String buttonText;
    private int status;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskTip() {
        return taskTip;
    }

    public void setTaskTips(String taskTip) {
        this.taskTip = taskTip;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fixed at string, string, string, int, int, string, int. Parcel stores no
        // field names, so swapping any two lines here or in the Parcel constructor would shift
        // every later value.
        dest.writeString(this.iconUrl);
        dest.writeString(this.taskName);
        dest.writeString(this.taskTip);
        dest.writeInt(this.finishCount);
        dest.writeInt(this.totalCount);
        dest.writeString(this.buttonText);
        dest.writeInt(this.status);
    }

    /**
     * This empty constructor lets Gson and callers create an instance first and then fill it
     * through the setters.
     */
    public TaskBean() {
    }

    protected TaskBean(Parcel in) {
        this.iconUrl = in.readString();
        this.taskName = in.readString();
        this.taskTip = in.readString();
        this.finishCount = in.readInt();
        this.totalCount = in.readInt();
        this.buttonText = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TaskBean> CREATOR = new Parcelable.Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel source) {
            return new TaskBean(source);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };
}
