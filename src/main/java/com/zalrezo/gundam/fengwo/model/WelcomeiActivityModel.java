/*
 * Downloads the welcome-screen image list and keeps a local image cache in step with it.
 * requestWelcomeImg builds a GET URL and hands it to an ActivityHttpHelper, which holds the
 * listener and the getWelcomeJson parser. The parser turns the reply into a
 * ResultWrapper<WelcomeImgInfo>. Only when the code is 1 and an image list is present does it
 * download each missing image into a file named after the MD5 of its URL, delete cached files no
 * longer listed, and save the list to shared preferences. The parsed wrapper is returned either
 * way, so the caching never changes what the listener receives.
 */
package com.zalrezo.gundam.fengwo.model;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.model.inf.IWelcomeiActivityModel;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.model.WelcomeImgInfo;
import com.zalrezo.gundam.model.request.WelcomeRequestInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.YXFWFileUtils;
import com.zalrezo.gundam.utils.http.ActivityHttpHelper;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.util.BitmapUtil;
import com.zalrezo.util.FileUtils;
import com.zalrezo.util.MD5Util;
import com.zalrezo.util.SharepreferenceUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WelcomeiActivityModel implements IWelcomeiActivityModel
{
    /**
     * Built on the first requestWelcomeImg call and then reused, so it keeps the listener it was
     * built with; listeners passed on later calls are not given to it.
     */
    private ActivityHttpHelper mGetWelcomeImg;
    /**
     * 获取数据的接口
     */
    private IAnalysisJson getWelcomeJson = new IAnalysisJson()
    {
        @Override
        public Object getData(String data)
        {
            // The anonymous TypeToken subclass keeps the generic type
            // ResultWrapper<WelcomeImgInfo> at runtime, which Gson needs because of type erasure;
            // the cast below is unchecked.
            Object dataSwitch = HttpUtil.dataSwitch(data,
                    new TypeToken<ResultWrapper<WelcomeImgInfo>>()
                    {
                    });
            ResultWrapper<WelcomeImgInfo> resultWrapper = (ResultWrapper<WelcomeImgInfo>) dataSwitch;
            if (resultWrapper != null)
            {
                // Only code 1 starts the cache sync; any other code skips it, but the wrapper is
                // still returned below.
                if (resultWrapper.getCode() == 1)
                {
                    if (resultWrapper.getData() != null)
                    {
                        WelcomeImgInfo info = resultWrapper.getData();
                        try
                        {
                            List<WelcomeImgInfo> imgInfoList = info
                                    .getImgList();
                            if (imgInfoList != null)
                            {
                                WelcomeImgInfo imgInfo;
                                // Full paths of every image the server lists now, both cached and
                                // newly downloaded; the cleanup loop keeps exactly the local files
                                // that match these.
                                List<String> loadFilePath = new ArrayList<String>();
                                //先记录本地已有的文件
                                File filesHasInLocal = new File(
                                        YXFWFileUtils.FILE_DIR_IMG_WELCOME);
                                // Holds bare file names, not paths, and is read before the
                                // download loop, so images saved in this pass are never candidates
                                // for deletion.
                                String[] localFilePath = filesHasInLocal.list();

                                for (int i = 0; i < imgInfoList.size(); i++)
                                {
                                    // The file name is the cache directory plus the MD5 of the
                                    // image URL, so one URL always maps to one file and an
                                    // existing file counts as already cached.
                                    imgInfo = imgInfoList.get(i);
                                    //加载图片进来
                                    String fileName = YXFWFileUtils.FILE_DIR_IMG_WELCOME
                                            +
                                            MD5Util.MD5(imgInfo.getImgPath());
                                    loadFilePath.add(fileName);//加到数据列表里面
                                    File fileInLocal = new File(fileName);
                                    // Only missing files are fetched; a file already present is
                                    // kept as is, even if the image behind the same URL has
                                    // changed.
                                    if (!fileInLocal.exists())
                                    {
                                        // into(SIZE_ORIGINAL, SIZE_ORIGINAL).get() blocks until
                                        // the full-size bitmap is decoded. A failure throws to the
                                        // catch below, which skips the remaining images, the
                                        // cleanup and the preference save.
                                        Bitmap bitmap = Glide
                                                .with(BaseApplication
                                                        .getInstance())
                                                .load(imgInfo.getImgPath())
                                                .asBitmap()
                                                .into(Target.SIZE_ORIGINAL,
                                                        Target.SIZE_ORIGINAL)
                                                .get();
                                        // The target file is created first, so saveBitmap2file
                                        // writes into an existing path.
                                        FileUtils.createFile(fileName);
                                        //保存到对应的文件里面
                                        BitmapUtil
                                                .saveBitmap2file(bitmap,
                                                        fileName);
                                    }
                                }

                                //判断是否本地有文件，已经不需要的文件
                                for (int i = 0; i < localFilePath.length; i++)
                                {
                                    // Each local file counts as stale until some listed path
                                    // matches it.
                                    boolean isNeedDelete = true;
                                    for (String localFilePathString : loadFilePath)
                                    {
                                        // The match is by substring because a bare local name is
                                        // compared against directory-prefixed paths; name "abc"
                                        // matches the path FILE_DIR_IMG_WELCOME + "abc".
                                        if (localFilePathString
                                                .contains(localFilePath[i]))
                                        {
                                            isNeedDelete = false;
                                            break;
                                        }
                                    }
                                    // Rebuilds the full path from the directory and the bare name
                                    // before deleting.
                                    if (isNeedDelete)
                                    {
                                        //需要删除
                                        FileUtils
                                                .delFile(YXFWFileUtils.FILE_DIR_IMG_WELCOME
                                                        + localFilePath[i]);
                                    }
                                }
                                //记录Info数据
                                SharepreferenceUtil
                                        .saveArray(
                                                BaseApplication.getInstance(),
                                                "SHARE_FILE_NAME_FOR_WELCOME_FILE",
                                                "SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE",
                                                imgInfoList);
                            }
                        } catch (Exception e)
                        {
                            // Download, cleanup and save errors are only logged; the parsed result
                            // is still returned.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Returns the parsed object unchanged; this is null when dataSwitch could not parse
            // the reply.
            return dataSwitch;
        }
    };

    /**
     * The URL is the fixed endpoint plus requestInfo.toPrames() as the query string, sent with the
     * TIME_OUT value from MyValues. Any exception, including one from a null requestInfo, is
     * printed and not rethrown.
     */
    @Override
    public void requestWelcomeImg(WelcomeRequestInfo requestInfo,
                                  IUIDataListener iuiDataListener)
    {
        try
        {
            if (mGetWelcomeImg == null)
            {
                mGetWelcomeImg = new ActivityHttpHelper(iuiDataListener,
                        getWelcomeJson);
            }
            StringBuilder url = new StringBuilder();
            url.append("http://app.gamehost.example/api/GetWelcomeV6?");
            url.append(requestInfo.toPrames());

            mGetWelcomeImg.sendGetRequest(this, url.toString(),
                    MyValues.getInstance().TIME_OUT);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
