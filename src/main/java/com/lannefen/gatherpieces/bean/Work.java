/*
 * Maps a server-side "Work" record onto typed accessors. Each getter and setter reads or writes a
 * named key in the AVObject key/value map, so what a setter puts is what gets saved, and what the
 * server returns is what the getters read. The constructors only chain setters, and @AVClassName
 * binds the class to the "Work" class name on the server. CREATOR and the Parcel constructor let a
 * Work travel inside an Android Parcel.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVRelation;

import java.io.Serializable;
import java.util.List;

@AVClassName("Work")
public class Work extends AVObject implements Serializable{

    /**
     * Android looks up this static CREATOR field to unparcel instances; it reuses AVObject's
     * shared creator.
     */
    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;

    private String background;
    private int commentNum;
    private String cover;
    private List<Label> labels;
    private int likeNum;
    private Music music;
    private int pageNum;
    private List<Page> pages;
    private String title;
    private Topic topic;
    private int transformer;

    public Work(){

    }

    public Work(Parcel in){
        super(in);
    }

    /**
     * Builds an unsaved work with only the transformer and page-list keys set; title, music and
     * the other keys stay unset.
     */
    public Work(int transformer, List<Page> pages){
        this.setTransformer(transformer);
        this.setPages(pages);
    }

    public Work(String title, int transformer, Music music, List<Page> page, List<Label> labelList, Topic topic){
        this.setTitle(title);
        this.setTransformer(transformer);
        this.setMusic(music);
        this.setPages(page);
        this.setLabelList(labelList);
        this.setTopic(topic);
    }

    public String getBackground() {
        return getString("background");
    }

    public void setBackground(String background) {
        put("background", background);
    }

    public int getTransformer() {
        return getInt("transformer");
    }

    public void setTransformer(int transformer) {
        put("transformer", transformer);
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public List<Page> getPages() {
        return getList("pages");
    }

    public void setPages(List<Page> pages) {
        put("pages", pages);
    }

    public Music getMusic() {
        return (Music) getAVObject("music");
    }

    public void setMusic(Music music) {
        put("music", music);
    }

    /**
     * The label list lives under "labelList", which is separate from the "labels" relation below;
     * setting one does not change the other.
     */
    public List<Label> getLabelList(){
        return getList("labelList");
    }

    public void setLabelList(List<Label> labelList){
        put("labelList", labelList);
    }

    /**
     * Returns the "labels" relation, whose members are changed through the relation object rather
     * than by replacing a list.
     */
    public AVRelation<Label> getLabels() {
        return getRelation("labels");
    }

    public Topic getTopic() {
        return (Topic) getAVObject("topic");
    }

    public void setTopic(Topic topic) {
        put("topic", topic);
    }

    public String getCover() {
        return getString("cover");
    }

    public void setCover(String cover) {
        put("cover", cover);
    }

    public void setLabels(AVRelation<Label> labels) {
        put("labels", labels);
    }

    public int getCommentNum() {
        return getInt("commentNum");
    }

    public void setCommentNum(int commentNum) {
        put("commentNum", commentNum);
    }

    public int getLikeNum() {
        return getInt("likeNum");
    }

    public void setLikeNum(int likeNum) {
        put("likeNum", likeNum);
    }

    public int getPageNum() {
        return getInt("pageNum");
    }

    public void setPageNum(int pageNum) {
        put("pageNum", pageNum);
    }
}
