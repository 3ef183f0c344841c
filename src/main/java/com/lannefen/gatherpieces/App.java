/*
 * Application entry point. On start it stores the application context and the screen size in
 * static fields for the rest of the app, registers the bean subclasses with AVObject, and then
 * initializes the AVOSCloud client. The statics are written only in onCreate, so code that reads
 * them earlier sees null and 0. getCurrentUser forwards to the signed-in AVUser.
 */
package com.lannefen.gatherpieces;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.bean.AppVersion;
import com.lannefen.gatherpieces.bean.BackgroundImage;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.bean.Image;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Music;
import com.lannefen.gatherpieces.bean.MusicCategory;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Subscribe;
import com.lannefen.gatherpieces.bean.TemplatePage;
import com.lannefen.gatherpieces.bean.TemplatePageCategory;
import com.lannefen.gatherpieces.bean.TemplateWork;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.TopicCategory;
import com.lannefen.gatherpieces.bean.Work;

public class App extends Application {

    /**
     * This is the application context, not an Activity, so holding it statically does not keep a
     * screen alive; it lets code with no Activity reach resources.
     */
    public static Context sContext;
    public static int screenWidth;
    public static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // Widths and heights are in pixels as read at startup; nothing here updates them later,
        // for example on rotation.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 注册子类, 查询结果才会是这些类型
        AVObject.registerSubclass(Work.class);
        AVObject.registerSubclass(Page.class);
        AVObject.registerSubclass(Image.class);
        AVObject.registerSubclass(Text.class);
        AVObject.registerSubclass(Like.class);
        AVObject.registerSubclass(Label.class);
        AVObject.registerSubclass(Music.class);
        AVObject.registerSubclass(MusicCategory.class);
        AVObject.registerSubclass(Topic.class);
        AVObject.registerSubclass(TopicCategory.class);
        AVObject.registerSubclass(TemplatePage.class);
        AVObject.registerSubclass(TemplatePageCategory.class);
        AVObject.registerSubclass(TemplateWork.class);
        AVObject.registerSubclass(BackgroundImage.class);
        AVObject.registerSubclass(AppVersion.class);
        AVObject.registerSubclass(FansAttention.class);
        AVObject.registerSubclass(Subscribe.class);
        AVOSCloud.initialize(this, "gatherpieces", "gatherpieces");
    }

    /**
     * Returns null when no user is signed in, which is the case CommentActivity.send checks for.
     */
    public static AVUser getCurrentUser() {
        return AVUser.getCurrentUser();
    }
}
