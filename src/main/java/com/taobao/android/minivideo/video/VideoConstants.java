/*
 * Holds the fixed strings the mini-video code shares: an edit action name, keys for record and
 * select sequence IDs, display names with type tags for the camera and album sources, keys for
 * video info, path, duration and maximum duration, a media folder fragment, and two action names
 * for fetching video info.
 */
package com.taobao.android.minivideo.video;

/**
 * 视频模块常用常量
 *
 */
public class VideoConstants {

    /*
     * 视频编辑的Action
     */
    public final static String VIDEO_EDIT_ACTION = "com.taobao.miniapp.video.videoactivity";
    /*
     * 视频录制部分序列ID
     */
    public final static String VIDEO_RECORD_SEQID = "VIDEO_SEQ_ID";
    /*
     * 视频选择部分序列ID
     */
    public final static String VIDEO_SELECT_SEQID = "VIDEO_SELECT_SEQ_ID";
    /*
     * 从相机录制入口
     */
    public final static String VIDEO_SOURCE_CAMERA_NAME = "相机";
    /**
     * Type tag paired with the camera display name above; keep the two in step when a source is
     * added or renamed.
     */
    public final static String VIDEO_SOURCE_CAMERA_TYPE = "camera";
    /*
     * 从相册添加入口
     */
    public final static String VIDEO_SOURCE_ALBUM_NAME = "相册";
    /**
     * Type tag paired with the album display name above, in the same way as the camera pair.
     */
    public final static String VIDEO_SOURCE_ALBUM_TYPE = "album";

    /*
     * 视频功能配置项
     */
    public final static String SELECT_VIDEO_INFO = "select_video_info";
    /**
     * Unlike the keys around it, this is a value; as the string "1" it only equals string input,
     * never the integer 1.
     */
    public final static String CONTROLLER_ENABLE_STATUS = "1";

    /*
     *  视频信息的Key
     */
    public final static String VIDEO_INFO_NAME = "video_info";

    /*
     * 视频路径的Key
     */
    public final static String VIDEO_PATH = "path";

    /*
     * 视频时长
     */
    public final static String DURATION = "duration";
    /*
     * 支持最大时长
     */
    public final static String MAX_DURATION = "maxDuration";
    /*
     * 淘宝媒体路径名称
     */
    public final static String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";
    /*
     * 视频模型Key
     */
    public final static String VIDEO_MODEL = "video_model";
    /*
     * 从相册获取视频信息的协议
     */
    public final static String GET_VIDEO_INFO_FROM_ALBUM_ACTION = "get_video_info_from_album_action";
    /*
     * 从相机获取视频信息的协议
     */
    public final static String GET_VIDEO_INFO_FROM_CAMERA_ACTION = "get_video_info_action";
}
