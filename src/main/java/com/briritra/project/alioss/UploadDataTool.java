/*
 * Builds two OSS services that get STS credentials, one on the main endpoint for puts, gets and
 * multipart uploads, and one on the image endpoint held by ImageService. Every object key gets the
 * root prefix. The endpoints and STS addresses come from system properties, with defaults when
 * unset. A weak reference to the multipart task lets a second start request be ignored while the
 * task is still reachable, and lets that task be paused.
 */
package com.briritra.project.alioss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

import java.lang.ref.WeakReference;

public class UploadDataTool {
    private OssService ossService;
    private String endpoint = System.getProperty("app.oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com");
    private String imgEndpoint = System.getProperty("app.oss.imgEndpoint", "http://img-cn-hangzhou.aliyuncs.com");
    private String serverPath = System.getProperty("app.sts.server", "http://203.0.113.10/sts-server/sts.php");
    private String callbackAddress = System.getProperty("app.sts.callback", "http://203.0.113.10/sts-server/callback.php");
    private static final String bucket = "wxqz";
    private ImageService imageService;

    private String root="bbs/";

    public UploadDataTool(Context context, UIDisplayer displayer){
        // Field initializers run before this body, so endpoint, serverPath and callbackAddress are
        // already set when initOSS reads them.
        ossService = initOSS(context, endpoint, displayer);
        ossService.setCallbackAddress(callbackAddress);
        imageService=new ImageService(initOSS(context,imgEndpoint,displayer));
    }

    public OssService initOSS(Context context, String endpoint, UIDisplayer displayer) {
        // 使用STS的方式初始化OSSClient。
        OSSCredentialProvider credentialProvider= new STSGetter(serverPath);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次。
        // Each call makes its own OSSClient, so the main and image services share no client, only
        // the same timeout, concurrency and retry values.
        OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);
        return new OssService(oss, bucket, displayer);
    }

    public void uploadData(String filename, String path){
        // The key is root plus filename, for example "a.jpg" becomes "bbs/a.jpg".
        ossService.asyncPutImage(root+filename, path);
    }

    public void downImage(String imagepath){
        ossService.asyncGetImage(root+imagepath);
    }

    private WeakReference<PauseableUploadTask> task;

    public void MultiPartUpload(String filename, String filepath){
        // A null reference means no upload has started or one was paused; a cleared referent means
        // the task object was collected, so a new upload may start in either case.
        if (task!=null && task.get()!=null){
            Log.d("MultiPartUpload","AlreadyRunning");
        }else {
            task = new WeakReference<>(ossService.asyncMultiPartUpload(root + filename, filepath));
        }
    }

    public void multipartPause(){
        if (task==null) {
            Log.d("MultiPartUpload", "NotExist");
        }else{
            PauseableUploadTask putObjectTask = task.get();
            if(putObjectTask!=null){
                Log.d("Pause", "Task");
                putObjectTask.pause();
            }else{
                Log.d("Pause", "AlreadyFinishTask");
            }
            // Dropping the reference after pausing means the next MultiPartUpload call starts a
            // new task.
            task=null;
        }
    }

}
