/*
 * Holds the daily task section parsed by Gson from snake_case keys and makes it Parcelable for
 * passing between Android components. The parcel constructor and writeToParcel handle
 * finishedCount, totalCount, the typed TaskBean list and the rule strings in one fixed order. A
 * field added to one side without the other shifts every later read.
 */
package com.selsavex.zixun.model.task_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Daily task section of the task center: progress over all tasks, the tasks and the rule lines.
 */
public class DailyTaskEntity implements Parcelable {

    @SerializedName("finished_count")
    private int finishedCount;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("task_list")
    private List<TaskBean> taskList;
    @SerializedName("task_rule")
    private List<String> taskRule;

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TaskBean> getTaskList() {
        return taskList;
    }

    public List<String> getTaskRule() {
        return taskRule;
    }

    public DailyTaskEntity() {
    }

    protected DailyTaskEntity(Parcel in) {
        this.finishedCount = in.readInt();
        this.totalCount = in.readInt();
        // Rebuilds each task through TaskBean.CREATOR; a null list written by writeTypedList comes
        // back as null.
        this.taskList = in.createTypedArrayList(TaskBean.CREATOR);
        this.taskRule = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.finishedCount);
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.taskList);
        dest.writeStringList(this.taskRule);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; Android looks up this static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator<DailyTaskEntity> CREATOR = new Parcelable.Creator<DailyTaskEntity>() {
        @Override
        public DailyTaskEntity createFromParcel(Parcel source) {
            return new DailyTaskEntity(source);
        }

        @Override
        public DailyTaskEntity[] newArray(int size) {
            return new DailyTaskEntity[size];
        }
    };
}
