/*
 * Fills profile views from an AVUser: most methods read one field of the user and set it on a
 * TextView or ImageView, leaving the view untouched when the field is null. Images load through
 * Picasso. The three count methods run a cloud count query in the background and write the number
 * only when the callback succeeds, so the view changes some time after the call returns.
 */
package com.lannefen.gatherpieces.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.FansAttention;
import com.lannefen.gatherpieces.bean.Work;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

// 用户信息相关辅助类
public class UserUtil {

    // 设置头像
    public static void setAvatar(Context context, AVUser user, ImageView ivAvatar) {
        AVFile avatarFile = user.getAVFile("avatar");// 获取用户的头像
        if (avatarFile != null) {
            // Requests a thumbnail URL of 270 by 270 instead of the full file.
            String avatarUrl = avatarFile.getThumbnailUrl(true, 270, 270);// 获取头像的缩略图url
            Picasso.with(context)
                    .load(avatarUrl)
                    .into(ivAvatar);
        } else {// 如果头像为空
            Picasso.with(context)
                    .load(R.mipmap.ic_default_avatar)
                    .into(ivAvatar);
        }
    }

    // 设置昵称（如果没有昵称，则为用户名）
    public static void setNicknameOrUsername(AVUser user, TextView tvUsername) {
        String nickname = (String) user.get("nickname");// 获取用户昵称
        // An empty nickname counts as missing here, so the username is shown instead; setNickname,
        // by contrast, shows an empty nickname as it is.
        if (nickname != null && !nickname.equals("")) {// 如果昵称不为空
            tvUsername.setText(nickname);
        } else {// 如果昵称为空
            tvUsername.setText(user.getUsername());
        }
    }

    // 设置个性签名
    public static void setSignature(AVUser user, TextView tvSignature) {
        String signature = (String) user.get("signature");// 获取用户个性签名
        // With no signature the view keeps whatever text it already had, so a reused view may show
        // an older value.
        if (signature != null) {// 如果签名不为空
            tvSignature.setText(signature);
        }
    }

    // 设置用户性别的图标（男-蓝色，女-红色）
    public static void setGenderIcon(Context context, AVUser user, ImageView ivSex) {
        String gender = (String) user.get("gender");// 获取用户性别
        if (gender != null) {
            // Only these two exact values match; any other gender string sets no icon and leaves
            // the image as it was.
            if (gender.equals("男")) {
                Picasso.with(context)
                        .load(R.mipmap.ic_male_blue)
                        .into(ivSex);
            } else if (gender.equals("女")) {
                Picasso.with(context)
                        .load(R.mipmap.ic_female_red)
                        .into(ivSex);
            }
        }
    }

    // 设置用户性别
    public static void setGender(AVUser user, TextView tvGender) {
        String gender = (String) user.get("gender");// 获取用户性别
        if (gender != null) {// 如果性别不为空
            tvGender.setText(gender);
        }
    }

    // 设置用户名
    public static void setUsername(AVUser user, TextView tvUsername) {
        // Sets the username with no null check, unlike the optional fields.
        String username = user.getUsername();
        tvUsername.setText(username);
    }

    // 设置用户昵称
    public static void setNickname(AVUser user, TextView tvNickname) {
        String nickname = (String) user.get("nickname");// 获取用户昵称
        if (nickname != null) {// 如果昵称不为空
            tvNickname.setText(nickname);
        }
    }

    // 设置用户注册日期
    public static void setRegisterDate(AVUser user, TextView tvRegisterDate) {
        // A new formatter is made on each call, giving a four-digit year, then a two-digit month
        // and day, joined by hyphens.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 新建日期格式
        String date = sdf.format(user.getCreatedAt());// 格式化时间对象
        tvRegisterDate.setText(date);
    }

    // 设置用户生日
    public static void setBirthday(AVUser user, TextView tvBirthday) {
        // The stored value is cast to Date, so the birthday field must hold a date, not text.
        Date birthday = (Date) user.get("birthday");// 获取用户生日
        if (birthday != null) {// 如果生日不为空
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 新建日期格式
            String date = sdf.format(birthday);// 格式化时间对象
            tvBirthday.setText(date);
        }
    }

    // 设置用户QQ
    public static void setQq(AVUser user, TextView tvQq) {
        String qq = (String) user.get("qq");// 获取用户QQ
        if (qq != null) {// 如果QQ不为空
            tvQq.setText(qq);
        }
    }

    // 设置用户邮箱
    public static void setEmail(AVUser user, TextView tvEmail) {
        // Email comes from the user's built-in getter rather than a custom field.
        String email = user.getEmail();// 获取用户邮箱
        if (email != null) {// 如果邮箱不为空
            tvEmail.setText(email);
        }
    }

    // 设置用户地址
    public static void setAddress(AVUser user, TextView tvAddress) {
        String address = (String) user.get("address");// 获取用户地址
        if (address != null) {// 如果地址不为空
            tvAddress.setText(address);
        }
    }

    // 设置用户作品数
    public static void setWorkNum(AVUser user, final TextView tv) {
        // Counts Work rows whose user field points to this user; on failure the view keeps its
        // previous text.
        AVQuery<Work> query = AVQuery.getQuery(Work.class);
        query.whereEqualTo("user", user);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                if (e == null) {
                    // The count becomes text by string concatenation, so 12 is shown as "12".
                    tv.setText(i + "");
                }
            }
        });
    }

    // 设置用户关注数
    public static void setAttentionNum(AVUser user, final TextView tv) {
        AVQuery<FansAttention> query = AVQuery.getQuery(FansAttention.class);
        // Counted rows are those where this user is on the fansUser side.
        query.whereEqualTo("fansUser", user);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                if (e == null) {
                    tv.setText(i + "");
                }
            }
        });
    }

    //  设置用户粉丝数
    public static void setFansNum(AVUser user, final TextView tv) {
        AVQuery<FansAttention> query = AVQuery.getQuery(FansAttention.class);
        // Here the user is matched on the attentionUser side instead, the reverse of
        // setAttentionNum.
        query.whereEqualTo("attentionUser", user);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                if (e == null) {
                    tv.setText(i + "");
                }
            }
        });
    }
}
