/*
 * Holds one question-and-answer record that Gson fills from JSON using the annotated keys. It can
 * be passed between Android components as a Parcelable, and it reports a view type to the
 * multi-item list adapter through getItemType. The Parcel constructor reads the fields in exactly
 * the order that writeToParcel writes them. itemType starts at 0 and changes only through
 * setItemType, or through a parcel that carried another value.
 */
package com.selsavex.zixun.model.wenda;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class WendaEntity implements Parcelable, MultiItemEntity{
	@SerializedName(value = "question_id")
	private String questionId;

	@SerializedName(value = "question_title")
	private String questionTitle;

	@SerializedName(value = "answer_id")
	private String answerId;

	@SerializedName(value = "answer_content")
	private String answerContent;

	@SerializedName(value = "answer_time")
	private String answerTime;

	@SerializedName(value = "answer_read_count")
	private int answerReadCount;

	@SerializedName(value = "answer_vote_count")
	private int answerVoteCount;

	@SerializedName(value = "user_id")
	private String userId;

	@SerializedName(value = "account_name")
	private String accountName;

	@SerializedName(value = "photo_url")
	private String photoUrl;

	private int level;

	@SerializedName(value ="user_type")
	private int userType;

	@SerializedName(value = "user_link")
	private String userLink;

	/**
	 * Selects the row layout the multi-item adapter uses; 0 unless a caller sets another value.
	 */
	private int itemType = 0;

	/**
	 * Android finds this public static CREATOR field by name when it rebuilds a WendaEntity from a
	 * Parcel; newArray supplies typed arrays for parcelled lists.
	 */
	public static final Parcelable.Creator<WendaEntity> CREATOR = new Parcelable.Creator<WendaEntity>() {
		@Override
		public WendaEntity createFromParcel(Parcel source) {
			return new WendaEntity(source);
		}

		@Override
		public WendaEntity[] newArray(int size) {
			return new WendaEntity[size];
		}
	};

	public WendaEntity() {
	}

	/**
	 * Must read the same types in the same order as writeToParcel; a Parcel has no field names, so
	 * one swapped or missing read shifts every later value. For example, reading userType before
	 * level would give each field the other's number.
	 */
	protected WendaEntity(Parcel in) {
		this.questionId = in.readString();
		this.questionTitle = in.readString();
		this.answerId = in.readString();
		this.answerContent = in.readString();
		this.answerTime = in.readString();
		this.answerReadCount = in.readInt();
		this.answerVoteCount = in.readInt();
		this.userId = in.readString();
		this.accountName = in.readString();
		this.photoUrl = in.readString();
		this.level = in.readInt();
		this.userType = in.readInt();
		this.userLink = in.readString();
		this.itemType = in.readInt();
	}

	/**
	 * writeString accepts null, so null text fields come back as null after the round trip instead
	 * of failing.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.questionId);
		dest.writeString(this.questionTitle);
		dest.writeString(this.answerId);
		dest.writeString(this.answerContent);
		dest.writeString(this.answerTime);
		dest.writeInt(this.answerReadCount);
		dest.writeInt(this.answerVoteCount);
		dest.writeString(this.userId);
		dest.writeString(this.accountName);
		dest.writeString(this.photoUrl);
		dest.writeInt(this.level);
		dest.writeInt(this.userType);
		dest.writeString(this.userLink);
		dest.writeInt(this.itemType);
	}

	/**
	 * 0 declares that the flattened content holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public int getAnswerReadCount() {
		return answerReadCount;
	}

	public void setAnswerReadCount(int answerReadCount) {
		this.answerReadCount = answerReadCount;
	}

	public int getAnswerVoteCount() {
		return answerVoteCount;
	}

	public void setAnswerVoteCount(int answerVoteCount) {
		this.answerVoteCount = answerVoteCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * Set this before handing the list to the adapter; the value also survives parcelling.
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getUserLink() {
		return userLink;
	}

	public void setUserLink(String userLink) {
		this.userLink = userLink;
	}

	/**
	 * Required by MultiItemEntity; the adapter calls it to choose the layout for this row.
	 */
	@Override
	public int getItemType() {
		return itemType;
	}
}
