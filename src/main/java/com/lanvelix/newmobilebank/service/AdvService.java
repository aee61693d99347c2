/*
 * Keeps the home advertisement state shared with the request tasks and builds the views that show
 * it. requestAdv and requestAdvDetail pass RequestHomeAdvTask and RequestAdvDetailTask to
 * ThreadUtil.run. RequestHomeAdvTask refills advInfos and homePaths; getAdvImageViews turns
 * advInfos into one AdvImageView per entry. clearDirtyFiles deletes files in the
 * UniqueKey.HOME_ADV_SAVEURL folder whose names are not in homePaths, and combinePath builds the
 * detail paths for both tasks.
 */
package com.lanvelix.newmobilebank.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.lanvelix.mobilebank.customview.AdvImageView;
import com.lanvelix.newmobilebank.bean.AdvInfo;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.FileUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;

import java.io.File;
import java.util.ArrayList;

public class AdvService {
    private static ArrayList<AdvImageView> advImageViews = null;

    public static void requestAdv(Handler handler) {
        LoggerUtil.debug("advService", ".............requestAdv");
        ThreadUtil.run(new RequestHomeAdvTask(handler));
    }

    /**
     * Set by RequestHomeAdvTask; null until a successful reply carries resultList, then replaced
     * by a new list on each such reply.
     */
    static ArrayList<AdvInfo> advInfos;
    /**
     * Holds the HOMEPATH of each current entry and is refilled alongside advInfos; clearDirtyFiles
     * keeps only files with these names.
     */
    static ArrayList<String> homePaths = new ArrayList<String>();
    static String combinePath(String dirPath, String homePath) {
        String path = "";
        if (Util.isEmpty(dirPath, homePath)) {
            LoggerUtil.debug("advService", ".............路径或文件名为空");
        } else {
            // A directory path that already ends with the file name is used whole, so "a/b/x.png"
            // with "x.png" stays "a/b/x.png". Otherwise "a/b" and "a/b/" with "x.png" both give
            // "a/b/x.png".
            if (dirPath.endsWith(homePath)) {
                path = dirPath;
            } else {
                if (!dirPath.endsWith("/")) {
                    dirPath = dirPath + "/";
                }
                path = dirPath + homePath;
            }
        }
        return path;
    }

    public static ArrayList<AdvInfo> getAdvInfos() {
        return AdvService.advInfos;
    }

    public static ArrayList<AdvImageView> getAdvImageViews(Context context) {
        LoggerUtil.debug("advService", ".............getAdvImageViews");
        // A view has only one parent: the kept views serve the home screen they were made for, a new one gets its own.
        if (advImageViews != null && advImageViews.get(0).getContext() == context) {
            return advImageViews;
        } else {
            // Reached on the first call or when another Context asks; the rebuilt list replaces
            // the kept one.
            if (advInfos != null && advInfos.size() > 0) {
                LoggerUtil.debug("advService", ".............getAdvImageViews advinfos has data:" + advInfos.size());
                advImageViews = new ArrayList<AdvImageView>();
                int len = advInfos.size();
                for (int i = 0; i < len; i++) {
                    AdvInfo advInfo = advInfos.get(i);
                    AdvImageView imageView = new AdvImageView(context);
                    // A bitmap returned at once is set right away; the AdvImageSetCallback gives
                    // the loader this same view to set a bitmap on when it reports one.
                    Bitmap bitmap = BitmapManager.getInstance().loadBitmap(advInfo.getDetailpath(), UniqueKey.HOME_ADV_SAVEURL,
                            new AdvImageSetCallback(imageView));
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    // The tag is the entry's index in advInfos, which ties the view to its
                    // AdvInfo.
                    imageView.setTag(i);
                    advImageViews.add(imageView);
                }
                return advImageViews;
            } else {
                LoggerUtil.debug("advService", ".............getAdvImageViews advinfos no data");
                // Placeholders are not kept in advImageViews, so the next call tries again to
                // build real views.
                return createPlaceholderViews(context);
            }
        }
    }

    private static ArrayList<AdvImageView> createPlaceholderViews(Context context) {
        ArrayList<AdvImageView> imageViews = new ArrayList<AdvImageView>();
        int len = 1;
        for (int i = 0; i < len; i++){
            AdvImageView imageView = new AdvImageView(context);
            imageViews.add(imageView);
        }
        return imageViews;
    }

    public static void requestAdvDetail(Handler handler, String id) {
        LoggerUtil.debug("advService", ".............requestAdvDetail");
        ThreadUtil.run(new RequestAdvDetailTask(id, handler));
    }

    //清除文件中非首页广告的文件
    static void clearDirtyFiles(ArrayList<AdvInfo> advInfos) {
        LoggerUtil.debug("clear dirty files");
        // The list argument only gates the cleanup on being non-empty; the names that are kept
        // come from homePaths.
        if (advInfos != null && advInfos.size() > 0) {
            File[] files = FileUtil.dirFiles(UniqueKey.HOME_ADV_SAVEURL);
            File dirty;
            boolean flag;
            String homePath = "";
            if (files == null) {
                LoggerUtil.debug("no files");
                return;
            } else {
                for (int i = 0; i < files.length; i++) {
                    dirty = files[i];
                    // Subdirectories are left alone; a file is deleted unless its name equals some
                    // entry in homePaths.
                    if (!dirty.isDirectory()) {
                        flag = true;
                        for (int j = 0; j < homePaths.size(); j++) {
                            homePath = homePaths.get(j);
                            if (dirty != null)
                                LoggerUtil.debug("------- file path -------->", dirty.toString());
                            if (dirty.getName().equals(homePath)) {
                                flag = false;
                                break;
                            }
                        }
                        if (flag) {
                            dirty.delete();
                        }
                    }
                }
            }
        }
    }
}
