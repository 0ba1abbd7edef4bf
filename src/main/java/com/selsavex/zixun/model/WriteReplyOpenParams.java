/*
 * Gathers the inputs for writing an answer to a question and carries them through a Parcel. The
 * inputs are the question ID and title, the answer text, the shop ID and status, a video file and
 * the image list. writeToParcel and the parcel constructor share one fixed order: three strings,
 * two ints, the video as a parcelable, then the typed image list.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selsavex.zixun.model.post.VideoFileEntity;

import java.util.ArrayList;

public class WriteReplyOpenParams implements Parcelable {

  private String question_id; // 问题ID
  private String question_title;// 问题标题

  private String content; // 回答文字

  private int shop_id;// 店铺id
  private int shop_status;// 店铺 状态

  /**
   * The video field is package-private while the others are private, so code in the same package
   * can set it directly as well as through setVideo.
   */
  VideoFileEntity video;// 视频 文件
  private ArrayList<ImageEntity> images;// 上传的图片列表

  public WriteReplyOpenParams() {
  }

  public String getQuestion_title() {
    return question_title;
  }

  public void setQuestion_title(String question_title) {
    this.question_title = question_title;
  }

  public int getShop_id() {
    return shop_id;
  }

  public void setShop_id(int shop_id) {
    this.shop_id = shop_id;
  }

  public int getShop_status() {
    return shop_status;
  }

  public void setShop_status(int shop_status) {
    this.shop_status = shop_status;
  }

  public String getQuestion_id() {
    return question_id;
  }

  public void setQuestion_id(String question_id) {
    this.question_id = question_id;
  }

  /**
   * getQuesTitle and setQuesTitle read and write the same question_title field as
   * getQuestion_title and setQuestion_title, so either pair sees changes made through the other.
   */
  public String getQuesTitle() {
    return question_title;
  }

  public void setQuesTitle(String question_title) {
    this.question_title = question_title;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public ArrayList<ImageEntity> getImages() {
    return images;
  }

  public void setImages(ArrayList<ImageEntity> images) {
    this.images = images;
  }

  public VideoFileEntity getVideo() {
    return video;
  }

  public void setVideo(VideoFileEntity video) {
    this.video = video;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(question_id);
    dest.writeString(question_title);
    dest.writeString(content);
    dest.writeInt(shop_id);
    dest.writeInt(shop_status);
    // writeParcelable records the class name with the object, and a null video is written as null
    // and read back as null.
    dest.writeParcelable(video, flags);
    dest.writeTypedList(images);
  }

  protected WriteReplyOpenParams(Parcel in) {
    question_id = in.readString();
    question_title = in.readString();
    content = in.readString();
    shop_id = in.readInt();
    shop_status = in.readInt();
    // VideoFileEntity's class loader is needed to resolve the class name stored by
    // writeParcelable. The reads must match the write order field for field; reading shop_status
    // before shop_id would swap the two ints silently.
    video = in.readParcelable(VideoFileEntity.class.getClassLoader());
    images = in.createTypedArrayList(ImageEntity.CREATOR);
  }

  public static final Creator<WriteReplyOpenParams> CREATOR = new Creator<WriteReplyOpenParams>() {
    @Override public WriteReplyOpenParams createFromParcel(Parcel in) {
      return new WriteReplyOpenParams(in);
    }

    @Override public WriteReplyOpenParams[] newArray(int size) {
      return new WriteReplyOpenParams[size];
    }
  };
}
