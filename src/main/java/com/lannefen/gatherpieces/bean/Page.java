/*
 * Stores one page of a work as a cloud object of class Page, with an index, a background string, a
 * cover string and its elements in two forms: the mixed list datas of ImageData and TextData, and
 * the separate lists images and texts of Image and Text objects. parseDatas splits datas into the
 * two typed lists and numbers each kind from 1, while transformDatas rebuilds datas from them with
 * all images before all texts in index order. Both methods read the stored lists through the
 * getters, so the list they start from must already be set.
 */
package com.lannefen.gatherpieces.bean;

import android.os.Parcel;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.lannefen.gatherpieces.work.bean.Data;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.lannefen.gatherpieces.work.bean.TextData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@AVClassName("Page")
public class Page extends AVObject implements Serializable{
    public static final Creator CREATOR = AVObjectCreator.instance;
    private int index;
    private String background;
    private List<Text> texts;
    private List<Image> images;
    private List<Data> datas;
    private String cover;   // 封面图片,最终效果图

    public Page() {
    }

    public Page(Parcel in) {
        super(in);
    }

    public int getIndex() {
        return getInt("index");
    }

    public void setIndex(int index) {
        put("index", index);
    }

    public String getBackground() {
        return getString("background");
    }

    public void setBackground(String background) {
        put("background", background);
    }

    public List<Text> getTexts() {
        return getList("texts");
    }

    public void setTexts(List<Text> texts) {
        put("texts", texts);
    }

    public List<Image> getImages() {
        return getList("images");
    }

    public void setImages(List<Image> images) {
        put("images", images);
    }

    public List<Data> getDatas() {
        return getList("datas");
    }

    public void setDatas(List<Data> datas) {
        put("datas", datas);
    }

    public String getCover() {
        return getString("cover");
    }

    public void setCover(String cover) {
        put("cover", cover);
    }

    /**
     * Walks datas in order and gives images and texts separate running indexes; for datas [image
     * A, text B, image C] it yields images A=1, C=2 and text B=1. Elements of neither kind are
     * dropped, and getDatas must not return null or the loop throws.
     */
    public void parseDatas(){
        texts = new ArrayList<>();
        images = new ArrayList<>();
        int indexText = 1;
        int indexImage = 1;
        for (Data data : getDatas()) {
            if (data instanceof ImageData){
                images.add(convertImage((ImageData) data, indexImage++));
            }
            if (data instanceof TextData){
                texts.add(convertText((TextData) data, indexText++));
            }
        }
        // The new lists replace whatever was stored under images and texts.
        setImages(images);
        setTexts(texts);
    }

    /**
     * Rebuilds datas with one slot per element: images fill slot index-1 and texts fill the slots
     * after all images. With images A=1, C=2 and text B=1 the result is [A, C, B], so the
     * interleaving of an earlier datas list is not kept.
     */
    public void transformDatas(){
        List<Image> images = getImages();
        List<Text> texts = getTexts();
        // Indexes of each kind must run 1..n with no gaps or repeats: an index past the range
        // throws ArrayIndexOutOfBoundsException, and a repeat overwrites one slot while another
        // stays null.
        Data[] data = new Data[images.size() + texts.size()];
        for (int i = 0; i < images.size(); i++) {
            final Image image = images.get(i);
            data[image.getIndex() - 1] = convertData(image);
        }
        for (int i = 0; i < texts.size(); i++) {
            final Text text = texts.get(i);
            data[images.size() + text.getIndex() - 1 ] = convertData(text);
        }
        datas = new ArrayList<>();
        for (int i =0; i < data.length; i++) {
            datas.add(data[i]);
        }
        setDatas(datas);
    }


    /**
     * Copies the image's drawing, border and animation properties plus its bitmap into a new
     * ImageData; the index is not copied because the slot in datas carries the order.
     */
    private ImageData convertData(Image image) {
        ImageData imageData = new ImageData();
        imageData.setX(image.getX());
        imageData.setY(image.getY());
        imageData.setWidth(image.getWidth());
        imageData.setHeight(image.getHeight());
        imageData.setAngle(image.getAngle());
        imageData.setPath(image.getPath());
        imageData.setShapeType(image.getShapeType());
        imageData.setBorderWidth(image.getBorderWidth());
        imageData.setBorderColor(image.getBorderColor());
        imageData.setAnimType(image.getAnimType());
        imageData.setAnimDuration(image.getAnimDuration());
        imageData.setAminDelay(image.getAminDelay());
        imageData.setBitmap(image.getBitmap());
        return imageData;
    }

    /**
     * Same copy for a Text: content, font, colors, size, style flags, gravity, alpha, shadow and
     * animation fields.
     */
    private TextData convertData(Text text) {
        TextData textData = new TextData();
        textData.setX(text.getX());
        textData.setY(text.getY());
        textData.setWidth(text.getWidth());
        textData.setHeight(text.getHeight());
        textData.setAngle(text.getAngle());
        textData.setContent(text.getContent());
        textData.setFontType(text.getFontType());
        textData.setTextColor(text.getTextColor());
        textData.setTextSize(text.getTextSize());
        textData.setBackgroundColor(text.getBackgroundColor());
        textData.setIsBold(text.isBold());
        textData.setIsItalic(text.isItalic());
        textData.setGravity(text.getGravity());
        textData.setAlpha(text.getAlpha());
        textData.setShadowGravity(text.getShadowGravity());
        textData.setShadowColor(text.getShadowColor());
        textData.setAnimType(text.getAnimType());
        textData.setAnimDuration(text.getAnimDuration());
        textData.setAminDelay(text.getAminDelay());
        return textData;
    }

    private Text convertText(TextData textData, int index){
        Text text = new Text();
        text.setIndex(index);
        text.setX(textData.getX());
        text.setY(textData.getY());
        text.setWidth(textData.getWidth());
        text.setHeight(textData.getHeight());
        text.setAngle(textData.getAngle());
        text.setContent(textData.getContent());
        text.setFontType(textData.getFontType());
        text.setTextColor(textData.getTextColor());
        text.setTextSize(textData.getTextSize());
        text.setBackgroundColor(textData.getBackgroundColor());
        text.setIsBold(textData.isBold());
        text.setIsItalic(textData.isItalic());
        text.setGravity(textData.getGravity());
        text.setAlpha(textData.getAlpha());
        text.setShadowGravity(textData.getShadowGravity());
        text.setShadowColor(textData.getShadowColor());
        text.setAnimType(textData.getAnimType());
        text.setAnimDuration(textData.getAnimDuration());
        text.setAminDelay(textData.getAminDelay());
        return  text;
    }

    /**
     * Reverse of convertData for images: sets the given index and copies the stored properties but
     * no bitmap, so the new Image has no bitmap set.
     */
    private Image convertImage(ImageData imageData, int index){
        Image image = new Image();
        image.setIndex(index);
        image.setX(imageData.getX());
        image.setY(imageData.getY());
        image.setWidth(imageData.getWidth());
        image.setHeight(imageData.getHeight());
        image.setAngle(imageData.getAngle());
        image.setPath(imageData.getPath());
        image.setShapeType(imageData.getShapeType());
        image.setBorderWidth(imageData.getBorderWidth());
        image.setBorderColor(imageData.getBorderColor());
        image.setAnimType(imageData.getAnimType());
        image.setAnimDuration(imageData.getAnimDuration());
        image.setAminDelay(imageData.getAminDelay());
        return image;
    }
}
