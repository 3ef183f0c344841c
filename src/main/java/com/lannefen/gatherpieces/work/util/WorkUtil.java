/*
 * Collects a work's labels, toggles the current user's like on a work, publishes a work to the
 * cloud and loads it back, and stores one work in a local file. The label dialog edits the
 * caller's label list in place, capped at five, using paged popular labels, search suggestions and
 * newly created labels. Publishing is one callback chain: page screenshots, the work background,
 * each page's background and images, and the music are uploaded in turn, and local paths are
 * swapped for remote URLs. Then the Work, its pages, and each page's images and texts are saved in
 * order. Loading reverses this and clears object ids. Upload failures are reported and skipped,
 * while a failed record save ends the chain.
 */
package com.lannefen.gatherpieces.work.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.ProgressCallback;
import com.avos.avoscloud.SaveCallback;
import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Image;
import com.lannefen.gatherpieces.bean.Label;
import com.lannefen.gatherpieces.bean.Like;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.bean.Topic;
import com.lannefen.gatherpieces.bean.Work;
import com.lannefen.gatherpieces.util.FileUtil;
import com.lannefen.gatherpieces.util.ToastUtil;
import com.lannefen.gatherpieces.view.ParallaxViewPager;
import com.lannefen.gatherpieces.work.listener.IWorkLoadListener;
import com.lannefen.gatherpieces.work.listener.IWorkUploadListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * Every member is static and holds no state between calls; each chain passes its progress through
 * method arguments and callback closures.
 */
public class WorkUtil {

	/**
	 * workLabels is both input and output: picks and removals change the caller's list directly,
	 * so the caller reads the result from it once the dialog is closed.
	 */
	public static void showWorkLabelDialog(final Context context,
			final List<Label> workLabels) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_work_label, null);
		final AutoCompleteTextView etLabel = (AutoCompleteTextView) view.findViewById(R.id.et_label);
		final TagGroup tagGroupWorkLabel = (TagGroup) view.findViewById(R.id.tag_group_work_label);
		final TagGroup tagGroupLabel = (TagGroup) view.findViewById(R.id.tag_group_label);
		// workTags mirrors workLabels as strings for the chosen-tags group; every add and remove
		// below updates both so the group and the list stay in step.
		final List<String> workTags = new ArrayList<String>();
		for(Label label : workLabels){
			workTags.add(label.getTag());
		}
		tagGroupWorkLabel.setTags(workTags);
		tagGroupWorkLabel.setOnTagClickListener(new TagGroup.OnTagClickListener() {
			
			@Override
			public void onTagClick(String tag) {
				// A click on a chosen tag removes it from the strings, redraws the group and drops
				// the matching Label from workLabels.
				workTags.remove(tag);
				tagGroupWorkLabel.setTags(workTags);
				removeLabel(tag, workLabels);
			}
		});
		// A one-element array lets the anonymous callbacks update the offset of the next page of
		// popular labels.
		final int[] skip = { 0 };
		AVQuery<Label> query = AVQuery.getQuery(Label.class);
		query.setLimit(20);
		query.setSkip(skip[0]);
		query.orderByDescending("count");
		query.findInBackground(new FindCallback<Label>() {

			@Override
			public void done(final List<Label> list,
					AVException e) {
				if (e == null) {
					// The offset becomes the count just loaded, for example 20 after a full first
					// page, so a refresh asks for labels 20 to 39.
					skip[0] = list.size();
					List<String> tags = new ArrayList<String>();
					for(Label label : list){
						tags.add(label.getTag());
					}
					tagGroupLabel.setTags(tags);
					// The click listener is set again with each result so getLabelByTag searches
					// the list whose tags are on screen.
					tagGroupLabel.setOnTagClickListener(new TagGroup.OnTagClickListener() {
						
						@Override
						public void onTagClick(String tag) {
							// canAddLabel shows its own toast when it refuses, so nothing is
							// changed here in that case.
							if (canAddLabel(context, workLabels, tag)) {
								workTags.add(tag);
								tagGroupWorkLabel.setTags(workTags);
								workLabels.add(getLabelByTag(list, tag));
							}
						}
					});
				} else {
					Toast.makeText(context, "查询热门标签失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		//自动补全
		etLabel.setThreshold(1);
		// Every text change runs a fresh query for up to 10 labels containing the trimmed text.
		// The adapter and item listener are replaced with each result, so a pick maps to that
		// result's Label by its tag.
		etLabel.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Built per keystroke and not shared with the popular-label query, so its skip,
				// limit and order are unaffected.
				AVQuery<Label> query = AVQuery.getQuery(Label.class);
				query.whereContains("tag", s.toString().trim());
				query.setLimit(10);
				query.findInBackground(new FindCallback<Label>() {

					@Override
					public void done(final List<Label> list,
							AVException e) {
						if (e == null) {
							System.out.println("查询结果：" + list.size());
							List<String> items = new ArrayList<String>();
							for(Label label : list){
								items.add(label.getTag());
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									context, R.layout.dialog_text_item, items);
							// A new adapter is set on each result; an older query that finishes
							// later replaces the suggestions with its own result.
							etLabel.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							etLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// position counts the rows the dropdown shows after its own
									// filtering, so the tag is read from the dropdown.
									String tag = (String) parent.getItemAtPosition(position);
									if (canAddLabel(context, workLabels, tag)) {
										workTags.add(tag);
										tagGroupWorkLabel.setTags(workTags);
										workLabels.add(getLabelByTag(list, tag));
										// Clearing the field is itself a text change, so it fires
										// onTextChanged and starts one more query.
										etLabel.setText("");
									}
								}

							});
						}
					}
				});

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// One click listener serves both buttons in the content view and switches on the clicked
		// view's id.
		DialogPlus dialogPlus = DialogPlus.newDialog(context)
				.setContentHolder(new ViewHolder(view))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(DialogPlus dialog, View view) {
						switch (view.getId()) {
						case R.id.btn_create_label:// 创建标签
							// The raw field text is passed untrimmed; createLabel rejects only
							// null or empty text.
							createLabel(context, etLabel.getText().toString(),
									workLabels, workTags, tagGroupWorkLabel,
									etLabel);
							break;
						case R.id.btn_change_list_data:// 刷新热门标签列表
							AVQuery<Label> query = AVQuery.getQuery(Label.class);
							// A remainder means the last page was short, so the list starts again
							// at 0. For example, pages of 20, 20 and 7 leave skip at 47; 47 % 20
							// is 7, so the next refresh loads from 0.
							if (skip[0] % 20 != 0) {
								skip[0] = 0;
								query.setLimit(20);
								query.setSkip(skip[0]);
							} else {
								query.setLimit(20);
								query.setSkip(skip[0]);
							}
							query.orderByDescending("count");
							query.findInBackground(new FindCallback<Label>() {

										@Override
										public void done(
												final List<Label> list,
												AVException e) {
											// A failed refresh leaves skip and the shown tags
											// unchanged and shows no message.
											if (e == null) {
												// An empty page is past the end: the next
												// refresh starts over from the top.
												skip[0] = list.size() == 0 ? 0 : skip[0] + list.size();
												List<String> tags = new ArrayList<String>();
												for(Label label : list){
													tags.add(label.getTag());
												}
												tagGroupLabel.setTags(tags);
												tagGroupLabel.setOnTagClickListener(new TagGroup.OnTagClickListener() {
													
													@Override
													public void onTagClick(String tag) {
														if (canAddLabel(context, workLabels, tag)) {
															workTags.add(tag);
															tagGroupWorkLabel.setTags(workTags);
															workLabels.add(getLabelByTag(list,tag));
														}
													}
												});

											}
										}
									});
							break;
						}
					}
				}).setContentHeight(App.screenHeight / 2).create();

		dialogPlus.show();
	}
	/**
	 * Linear search returning the first Label whose tag equals the given one, or null when none
	 * does.
	 */
	private static Label getLabelByTag(List<Label> list,String tag){
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getTag().equals(tag)){
				return list.get(i);
			}
		}
		return null;
	}
	/**
	 * The duplicate check runs first, so at five labels a repeated tag still gets the duplicate
	 * message. The limit then refuses a sixth label; for example, with five labels already chosen,
	 * a new tag is rejected.
	 */
	private static boolean canAddLabel(Context context,List<Label> workLabels,String tag) {
		for (int i = 0; i < workLabels.size(); i++) {
			if (workLabels.get(i).getTag().equals(tag)) {
				Toast.makeText(context, "请不要重复添加标签", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (workLabels.size() == 5) {
			Toast.makeText(context, "最多添加5个标签", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Drops the entries of workLabels whose tag equals the given one, working in place on the
	 * caller's list.
	 */
	private static void removeLabel(String tag, List<Label> workLabels) {
		for (int i = 0; i < workLabels.size(); i++) {
			if (workLabels.get(i).getTag().equals(tag)) {
				workLabels.remove(i);
			}
		}
	}

	private static void createLabel(final Context context, final String tag,
			final List<Label> workLabels, final List<String> workTags,
			final TagGroup tagGroupWorkLabel,
			final AutoCompleteTextView etLabel) {
		// Creates a label only when no Label has exactly this tag. The new label is saved before
		// canAddLabel runs, so it is stored even when the work already has 5 labels.
		if (tag != null && !tag.equals("")) {
			// Exact tag match, unlike the substring search used for suggestions.
			AVQuery<Label> query = AVQuery.getQuery(Label.class);
			query.whereEqualTo("tag", tag);
			query.getFirstInBackground(new GetCallback<Label>() {

				@Override
				public void done(final Label label,
						AVException e) {
					// A query error ends the attempt without any message.
					if (e == null) {
						if (label == null) {
							final Label newLabel = new Label();
							newLabel.setTag(tag);
							newLabel.saveInBackground(new SaveCallback() {

								@Override
								public void done(AVException e) {
									// A failed save of the new label shows nothing, and the field
									// text stays.
									if (e == null) {
										if (canAddLabel(context, workLabels, newLabel.getTag())) {
											workTags.add(tag);
											tagGroupWorkLabel
													.setTags(workTags);
											workLabels.add(newLabel);
											etLabel.setText("");
										}
									}
								}
							});
						} else {
							Toast.makeText(context, "标签已存在，请勿重复创建",
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			});
		} else {
			Toast.makeText(context, "请输入要创建的标签", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 更新作品的喜欢数量
	 */
	public static void updateWorkLikeNum(final Work work,final ImageView iv,final TextView tv,final int likeRes,final int unLikeRes){
		// A null work or a missing current user ends the call with no change and no message.
		if(work != null){
			final AVUser user = App.getCurrentUser();
			if(user != null){
				// The Like records that link this user and this work decide the direction of the
				// toggle: none means like, any means unlike.
				AVQuery<Like> query = AVQuery.getQuery(Like.class);
				query.whereEqualTo("user", user);
				query.whereEqualTo("work", work);
				query.findInBackground(new FindCallback<Like>() {
					
					@Override
					public void done(List<Like> list, AVException e) {
						if(e == null){
							if(list.size() == 0){
								Like like = new Like();
								like.setUser(user);
								// The pointer is built from the object id alone, so the Like
								// references the work without copying its fields.
								like.setWork(AVObject.createWithoutData("Work", work.getObjectId()));
								like.saveInBackground(new SaveCallback() {
									
									@Override
									public void done(AVException e) {
										if(e == null){
											// A fresh Work holding only the id and an increment
											// sends just the counter change; its save result is
											// not checked, so the icon and count change even if
											// the counter update fails.
											Work workUpdate = new Work();
											workUpdate.setObjectId(work.getObjectId());
											workUpdate.increment("likeNum");
											workUpdate.saveInBackground();
											
											iv.setImageResource(likeRes);
											if(tv != null){
												// The shown count is parsed as an integer and moved
												// by one; tv must hold a plain number, or parseInt
												// throws.
												tv.setText(""+(Integer.parseInt(tv.getText().toString())+1));
											}
											ToastUtil.show("已标记为喜欢");
										}else{
											Toast.makeText(App.sContext, "保存用户喜欢当前作品的数据失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}else{
								// Only the first matching Like is deleted; the toggle then lowers
								// the count by one.
								list.get(0).deleteInBackground(new DeleteCallback() {
									
									@Override
									public void done(AVException e) {
										if(e == null){
											Work workUpdate = new Work();
											workUpdate.setObjectId(work.getObjectId());
											workUpdate.increment("likeNum",-1);
											workUpdate.saveInBackground();
											
											iv.setImageResource(unLikeRes);
											if(tv != null){
												tv.setText(""+(Integer.parseInt(tv.getText().toString())-1));
											}
											ToastUtil.show("取消喜欢");
										}else{
											Toast.makeText(App.sContext, "删除用户喜欢当前作品的数据失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}else{
							Toast.makeText(App.sContext, "查询用户是否喜欢当前作品的数据失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			}
		}
	}
	/**
	 * 上传作品，基于viewpager的截图
	 */
	public static void uploadWork(final ParallaxViewPager viewpager, final Work work,final IWorkUploadListener listener) {
		// parseDatas runs on every page before any upload starts, so each later step sees the
		// result.
		for (int i = 0; i < work.getPages().size(); i++) {
			work.getPages().get(i).parseDatas();
		}
		uploadFiles(viewpager, work,listener);
	}

	private static void uploadFiles(final ParallaxViewPager viewpager,
			final Work work,final IWorkUploadListener listener) {
		// The first stage reports through onMsgCallback, then screenshots start the upload chain.
		listener.onMsgCallback("1、上传作品中的本地图片文件");
		uploadScreenShots(viewpager, work, listener);
	}

	/**
	 * 上传作品背景文件
	 */
	private static void uploadWorkBackground(final Work work,final IWorkUploadListener listener){
		// Any exception while building the file, such as a null background path making new File
		// throw, skips this upload and moves on to page backgrounds.
		try {
			listener.onUploadingMsgCallback("正在上传作品背景图片...");
			File file = new File(work.getBackground());
			final AVFile avFile = AVFile.withAbsoluteLocalPath(file.getName(),
					file.getAbsolutePath());
			avFile.saveInBackground(new SaveCallback() {

				@Override
				public void done(AVException e) {
					if (e == null) {
						Log.i("WorkUtil", "上传作品背景图片文件成功");
						listener.onMsgCallback("上传作品背景图片文件成功！");
						// On success the local path is replaced by the remote URL, so the saved
						// Work points at the upload; on failure the local path stays and the chain
						// still goes on.
						work.setBackground(avFile.getUrl());
						uploadPageBackground(0, work,listener);
					} else {
						Log.e("WorkUtil", "上传作品背景图片文件失败", e);
						listener.onMsgCallback("上传作品背景图片文件失败！");
						uploadPageBackground(0, work,listener);
					}

				}
			}, new ProgressCallback() {

				@Override
				public void done(Integer percentage) {
					listener.onProgressCallback(percentage);
				}
			});
		} catch (Exception e) {
			Log.i("WorkUtil", "没有作品背景图片文件，跳过上传作品背景图片的步骤");
			uploadPageBackground(0, work,listener);
		}
	}
	/**
	 * 上传页面背景文件
	 */
	private static void uploadPageBackground(final int index,
			final Work work,final IWorkUploadListener listener) {
		final List<Page> pages = work.getPages();
		// Reaching the page count ends the page loop and hands over to the music upload.
		if (index == pages.size()) {
			uploadMusicFile(work,listener);
		} else {
			final Page page = pages.get(index);
			try {
				listener.onUploadingMsgCallback("正在上传页面(" + (index+1)
							+ ")的截图...");
				File file = new File(page.getBackground());
				final AVFile avFile = AVFile.withAbsoluteLocalPath(file.getName(),
						file.getAbsolutePath());
				avFile.saveInBackground(new SaveCallback() {

					@Override
					public void done(AVException e) {
						if (e == null) {
							Log.i("WorkUtil", "上传页面(" + page.getIndex()
									+ ")背景图片文件成功");
							listener.onMsgCallback("上传页面(" + page.getIndex()
									+ ")背景图片文件成功！");
							page.setBackground(avFile.getUrl());
						} else {
							Log.e("WorkUtil", "上传页面(" + page.getIndex()
									+ ")背景图片文件失败！", e);
							listener.onMsgCallback("上传页面(" + page.getIndex()
									+ ")背景图片文件失败！");
						}
						// Success or failure both go on to this page's images from the first, so
						// page i's background and images finish before page i+1 starts.
						uploadPageImage(0, index, work,listener);
					}
				}, new ProgressCallback() {

					@Override
					public void done(Integer percentage) {
						listener.onProgressCallback(percentage);
					}
				});
			} catch (Exception e) {
				Log.i("WorkUtil", "没有页面(" + index+ ")背景图片文件");
				uploadPageImage(0, index, work,listener);
			}
		}
	}

	/**
	 * 上传音乐文件
	 */
	private static void uploadMusicFile(final Work work,final IWorkUploadListener listener){
		try {
			listener.onUploadingMsgCallback("正在上传作品音乐文件...");
			// The music's url field holds the local path at this point; a missing music object or
			// path throws and sends the chain straight to saveWork.
			File file = new File(work.getMusic().getUrl());
			final AVFile avFile = AVFile.withAbsoluteLocalPath(file.getName(),
					file.getAbsolutePath());
			avFile.saveInBackground(new SaveCallback() {

				@Override
				public void done(AVException e) {
					if (e == null) {
						Log.i("WorkUtil", "上传作品音乐文件成功");
						listener.onMsgCallback("上传作品音乐文件成功！");
						// The uploaded file is attached and the url cleared, so the music record
						// refers to the file rather than to a local path.
						work.getMusic().setFile(avFile);
						work.getMusic().setUrl(null);
						// The music save result is not checked; saveWork runs whether or not it
						// succeeded.
						work.getMusic().saveInBackground(new SaveCallback() {
							@Override
							public void done(AVException e) {
								listener.onMsgCallback("本地文件全部上传完毕！");
								listener.onMsgCallback("2、上传作品数据");
								listener.onUploadingMsgCallback("正在上传作品数据...");
								saveWork(work,listener);
							}
						});
					} else {
						Log.e("WorkUtil", "上传作品音乐文件失败", e);
						listener.onMsgCallback("上传作品音乐文件失败！");
						listener.onMsgCallback("本地文件全部上传完毕！");
						listener.onMsgCallback("2、上传作品数据");
						listener.onUploadingMsgCallback("正在上传作品数据...");
						saveWork(work,listener);
					}

				}
			}, new ProgressCallback() {

				@Override
				public void done(Integer percentage) {
					listener.onProgressCallback(percentage);
				}
			});
		} catch (Exception e) {
			// Without music the chain still reports the same stage messages and saves the work.
			e.printStackTrace();
			listener.onMsgCallback("本地文件全部上传完毕！");
			listener.onMsgCallback("2、上传作品数据");
			listener.onUploadingMsgCallback("正在上传作品数据...");
			saveWork(work,listener);
		}
	}
	/**
	 * 上传页面图片文件
	 */
	private static void uploadPageImage(final int index, final int indexPage,
			final Work work,final IWorkUploadListener listener) {
		final List<Image> images = work.getPages().get(indexPage).getImages();
		// After a page's last image the chain returns to the next page's background, with
		// indexPage + 1.
		if (index == images.size()) {
			uploadPageBackground(indexPage + 1, work,listener);
		} else {
			final Image image = images.get(index);
			try {
					listener.onUploadingMsgCallback("正在上传页面(" + (indexPage + 1)
							+ ")的图片(" + (index + 1) + ")文件...");
					File file = new File(image.getPath());
					final AVFile avFile = AVFile.withAbsoluteLocalPath(
							file.getName(), file.getAbsolutePath());
					avFile.saveInBackground(new SaveCallback() {

						@Override
						public void done(AVException e) {
							if (e == null) {
								Log.i("WorkUtil", "上传页面(" + (indexPage + 1)
										+ ")的图片(" + (index + 1) + ")文件成功！");
								listener.onMsgCallback("上传页面(" + (indexPage + 1)
										+ ")的图片(" + (index + 1) + ")文件成功！");
								// The local image path is overwritten with the remote URL only on
								// success.
								image.setPath(avFile.getUrl());
							} else {
								Log.e("WorkUtil", "上传页面(" + (indexPage + 1)
										+ ")的图片(" + (index + 1) + ")文件失败！");
								listener.onMsgCallback("上传页面(" + (indexPage + 1)
										+ ")的图片(" + (index + 1) + ")文件失败！");
							}
							uploadPageImage(index + 1, indexPage, work,listener);
						}
					}, new ProgressCallback() {

						@Override
						public void done(Integer percentage) {
							listener.onProgressCallback(percentage);
						}
					});
			} catch (Exception e) {
				// A file that cannot be opened is skipped without a message, and the next image
				// follows.
				uploadPageImage(index + 1, indexPage, work,listener);
			}
		}
	}

	/**
	 * 获取截图文件上传
	 */
	private static void uploadScreenShots(final ParallaxViewPager viewpager,
			final Work work,final IWorkUploadListener listener) {
		// Screenshots start at the first page so page num lines up with the visible item.
		viewpager.setCurrentItem(0, true);
		uploadWorkShot(0, work, viewpager,listener);
	}

	private static void uploadWorkShot(final int num,
			final Work work,final ParallaxViewPager viewpager
			,final IWorkUploadListener listener) {
		final List<Page> pages = work.getPages();
		if (num == pages.size()) {
			Log.i("WorkUtil", "截图数据上传完毕");
			listener.onMsgCallback("截图数据上传完毕");
			uploadWorkBackground(work,listener);
		} else {
			// 获取截图文件的路径
			String path = ScreenShotUtil.shootView(viewpager,FileUtil.getFolderPageThumb(), System.currentTimeMillis()+ ".png",false);
			// The pager moves to the next page now, and in the usual path that page is captured
			// only once this upload's callback runs; after the last page it stays put.
			if (num + 1 != pages.size()) {
				viewpager.setCurrentItem(num + 1, true);
			}
			try {
				listener.onUploadingMsgCallback("正在上传页面(" + (num + 1) + ")的截图...");
				final AVFile avFile = AVFile.withAbsoluteLocalPath(
						"screenshot.png", new File(path).getAbsolutePath());
				avFile.saveInBackground(new SaveCallback() {
					@Override
					public void done(AVException e) {
						if(e == null){
							Log.i("WorkUtil", "上传页面(" + (num + 1)
									+ ")的截图成功！");
							listener.onMsgCallback("上传页面(" + (num + 1)
									+ ")的截图成功！");
							// The first page's screenshot also becomes the work's cover.
							if (num == 0) {
								work.setCover(avFile.getUrl());
							}
							work.getPages().get(num).setCover(avFile.getUrl());
						}else{
							Log.e("WorkUtil", "上传页面(" + (num + 1)
									+ ")的截图失败", e);
							listener.onMsgCallback("上传页面(" + (num + 1)
									+ ")的截图失败");
						}
						// A failed upload is reported and the chain still moves to the next page;
						// after the last page it goes on to the work background.
						uploadWorkShot(num + 1, work, viewpager,listener);
					}
				}, new ProgressCallback() {
					@Override
					public void done(Integer percentage) {
						listener.onProgressCallback(percentage);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				listener.onMsgCallback("上传页面(" + (num + 1)
						+ ")的截图失败");
				uploadWorkShot(num + 1, work, viewpager,listener);
			}
		}
	}

	/**
	 * Pages and labels are taken out before the save so the Work record is stored without them;
	 * the labels are linked through the relation instead.
	 */
	private static void saveWork(final Work work,final IWorkUploadListener listener) {
		final List<Page> pages = work.getPages();
		final List<Label> labels = work.getLabelList();
		work.setPages(null);
		work.setLabelList(null);
		AVRelation<Label> relation = work.getLabels();
		relation.addAll(labels);
		System.out.println("文件都上传了。作品的切换动画：" + work.getTransformer());
		work.put("user", AVUser.getCurrentUser());
		work.setPageNum(pages.size());
		work.setTransformer(work.getTransformer());
		work.setBackground(work.getBackground());
		work.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				if (e == null) {
					Log.i("WorkUtil", "保存Work成功");
					// Only after the Work is saved, and so has an id, does each page get a 1-based
					// index and a pointer to it; for example, three pages are numbered 1, 2 and 3.
					for (int i = 0; i < pages.size(); i++) {
						pages.get(i).setIndex(i + 1);
						pages.get(i).put("work", work);
					}
					savePage(0, pages,listener);
				} else {
					Log.e("WorkUtil", "保存work失败", e);
					// The work gets its pages and labels back, so it can be published again.
					work.setPages(pages);
					work.setLabelList(labels);
					listener.onMsgCallback("保存作品失败！");
				}
			}
		});
		// The topic counter is raised as soon as the work save is started, without waiting for its
		// result.
		if(work.getTopic() != null){
			Topic topic = work.getTopic();
			topic.increment("workNum");
			topic.saveInBackground();
		}
	}

	/**
	 * A failed page, image or text save is logged and reported to the listener, and the chain
	 * stops there, so onCompleteCallback is only reached when every record saved.
	 */
	private static void savePage(final int index, final List<Page> pages,final IWorkUploadListener listener) {
		if (index == pages.size()) {
			listener.onCompleteCallback();
		} else {
			final Page page = pages.get(index);
			final List<Image> images = page.getImages();
			final List<Text> texts = page.getTexts();
			// Images, texts and datas are cleared before the page save so the page record does not
			// carry them; images and texts are saved as separate records pointing at the page.
			page.setImages(null);
			page.setTexts(null);
			page.setDatas(null);
			page.setBackground(page.getBackground());
			page.saveInBackground(new SaveCallback() {
				@Override
				public void done(AVException e) {
					if (e == null) {
						Log.i("WorkUtil", "保存page(" + page.getIndex() + ")成功");
						// Images are saved only after their page, so each image's page pointer has
						// an id.
						saveImage(0, index, pages, images, texts,listener);
					} else {
						Log.e("WorkUtil", "保存page(" + page.getIndex() + ")失败", e);
						listener.onMsgCallback("保存页面(" + page.getIndex() + ")失败！");
					}
				}
			});

		}
	}

	private static void saveImage(final int index, final int indexPage,
			final List<Page> pages, final List<Image> images,final List<Text> texts,final IWorkUploadListener listener) {
		if (index == images.size()) {
			saveTexts(0, indexPage, pages, texts,listener);
		} else {
			final Image image = images.get(index);
			// Each image is linked to its page by pointer before saving.
			image.put("page", pages.get(indexPage));
			image.saveInBackground(new SaveCallback() {

				@Override
				public void done(AVException e) {
					if (e == null) {
						saveImage(index + 1, indexPage, pages, images, texts,listener);
						Log.i("WorkUtil",
								"保存Page(" + pages.get(indexPage).getIndex()
										+ ")的有图片image(" + image.getIndex() + ")完成");
					} else {
						Log.e("WorkUtil",
								"保存Page(" + pages.get(indexPage).getIndex()
										+ ")的有图片image(" + image.getIndex() + ")失败",
								e);
						listener.onMsgCallback("保存页面(" + pages.get(indexPage).getIndex()
								+ ")的图片失败！");
					}

				}
			});
		}
	}

	private static void saveTexts(final int index, final int indexPage,
			final List<Page> pages,final List<Text> texts,final IWorkUploadListener listener) {
		if (index == texts.size()) {
			// After the last text the chain goes on to the next page; after the last page,
			// savePage calls onCompleteCallback.
			savePage(indexPage + 1, pages,listener);
		} else {
			final Text text = texts.get(index);
			// Texts are linked to their page the same way images are.
			text.put("page", pages.get(indexPage));
			text.saveInBackground(new SaveCallback() {

				@Override
				public void done(AVException e) {
					if (e == null) {
						saveTexts(index + 1, indexPage, pages, texts,listener);
						Log.i("WorkUtil",
								"保存Page(" + pages.get(indexPage).getIndex()
										+ ")的text(" + text.getIndex() + ")完成");
					} else {
						Log.e("WorkUtil",
								"保存Page(" + pages.get(indexPage).getIndex()
										+ ")的text(" + text.getIndex() + ")失败",
								e);
						listener.onMsgCallback("保存页面(" + pages.get(indexPage).getIndex()
								+ ")的文字失败！");
					}

				}
			});
		}
	}

	public static void loadWork(String objectId,final IWorkLoadListener listener){
		AVQuery<Work> query = AVQuery.getQuery(Work.class);
		// Music and topic are included so these pointers arrive with their fields filled rather
		// than as id-only references.
		query.include("music");
		query.include("topic");
		query.getInBackground(objectId, new GetCallback<Work>() {

			@Override
			public void done(final Work work, AVException e) {
				if(e == null){
					queryPages(work,listener);
				}else{
					listener.onFailure(e.getMessage());
				}
			}
		});
	}
	
	private static void queryPages(final Work work,final IWorkLoadListener listener){
		AVQuery<Page> query = AVQuery.getQuery(Page.class);
		query.whereEqualTo("work", work);
		// Pages come back sorted by their 1-based index, matching the order they were saved in.
		query.orderByAscending("index");
		query.findInBackground(new FindCallback<Page>() {

			@Override
			public void done(List<Page> list, AVException e) {
				if(e==null){
					work.setPages(list);
					// Pages are then filled one at a time: images, then texts, then the next page.
					queryPage(0, work,listener);
				}else{
					listener.onFailure(e.getMessage());
				}
			}
		});
	}
	private static void queryPage(final int index, final Work work,final IWorkLoadListener listener){
		// Once every page is filled, the object ids of the work, its pages, images and texts are
		// cleared, so a later save treats them as new records. Every page has images and texts
		// lists at this point because each index went through queryImages and queryTexts.
		if(index == work.getPages().size()){
			work.setObjectId(null);
			for(int i=0;i<work.getPages().size();i++){
				Page page = work.getPages().get(i);
				page.setObjectId(null);
				for(Image image : page.getImages()){
					image.setObjectId(null);
				}
				for(Text text : page.getTexts()){
					text.setObjectId(null);
				}
			}
			listener.onSuccess(work);
		}else{
			queryImages(index, work,listener);
		}
	}
	private static void queryImages(final int index, final Work work,final IWorkLoadListener listener){
		AVQuery<Image> query = AVQuery.getQuery(Image.class);
		query.whereEqualTo("page", work.getPages().get(index));
		// Images are sorted by index in descending order, while pages and texts are ascending.
		query.orderByDescending("index");
		query.findInBackground(new FindCallback<Image>() {

			@Override
			public void done(List<Image> list, AVException e) {
				if(e==null){
					work.getPages().get(index).setImages(list);
					queryTexts(index, work,listener);
				}else{
					// Any failed query ends the load through onFailure with the error message, and
					// onSuccess is not called.
					listener.onFailure(e.getMessage());
				}
			}
		});
	}
	private static void queryTexts(final int index, final Work work,final IWorkLoadListener listener){
		AVQuery<Text> query = AVQuery.getQuery(Text.class);
		query.whereEqualTo("page", work.getPages().get(index));
		query.orderByAscending("index");
		query.findInBackground(new FindCallback<Text>() {

			@Override
			public void done(List<Text> list, AVException e) {
				if(e==null){
					work.getPages().get(index).setTexts(list);
					queryPage(index+1, work,listener);
				}else{
					listener.onFailure(e.getMessage());
				}
			}
		});
	}

	/**
	 * Serializes the work with Java object serialization to one fixed file, overwriting any
	 * earlier one; errors go to the caller.
	 */
	public static void saveModel(Context c, Work work) throws Exception{
		String path = FileUtil.getAppFile() + File.separator + "Work";
		BufferedOutputStream ou = new BufferedOutputStream(new FileOutputStream(path));
		ObjectOutputStream oos = new ObjectOutputStream(ou);
		oos.writeObject(work);
        oos.flush();
        oos.close();
	}
	/**
	 * Reads back the file written by saveModel or writeToLocal; a missing file or a failed read
	 * throws to the caller.
	 */
	public static Work loadModel(Context c)throws Exception{
		String path = FileUtil.getAppFile() + File.separator + "Work";
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(path));
        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            Work data = (Work)ois.readObject();
            ois.close();
            return data;
        } finally {
            is.close();
        }
	}

	/**
	 * Same file as loadModel, but errors are printed rather than thrown, and null is returned when
	 * the file is missing or cannot be read.
	 */
	public static Work readFromLocal(Context c) {
		String path = FileUtil.getAppFile() + File.separator + "Work";
		ObjectInputStream ois = null;
		Work ret = null;
		try {
			ois = new ObjectInputStream (new FileInputStream(path));
			ret = (Work)ois.readObject();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				ois.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Same file as saveModel, but write errors are printed and not passed on.
	 */
	public static void writeToLocal(Context c, Work work) {
		String path = FileUtil.getAppFile() + File.separator + "Work";
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(path));
			oos.writeObject(work);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				oos.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
