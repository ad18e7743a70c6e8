/*
 * Static helpers that time MTOP API calls and image downloads and report each one as a custom
 * event through TBS.Ext.commitEvent. A Begin method stores the start time in a ThreadLocal, and
 * the matching End method on the same thread reads it back, computes the elapsed milliseconds and
 * gathers properties with TBSPropertiesUtil. When isPrintEtaoStat is set, the End methods also
 * feed the EtaoStat overlay. Each body catches Throwable and only prints it, so a failure in the
 * statistics never reaches the caller.
 */
package com.cyrarex.mobile.stat;

import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.NetWorkUtil;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import mtopsdk.mtop.domain.MtopResponse;

public class EtaoTBSExt {

    private static final String UT_EXT_ETAO_MTOP_STAT = "EtaoMtopStat";

    private static final String UT_EXT_ETAO_IMAGE_STAT = "EtaoImageStat";

    /**
     * One start time per thread, so concurrent requests on different threads do not overwrite each
     * other. Begin and End must run on the same thread.
     */
    private static ThreadLocal<Long> mtopRequestStartTime = new ThreadLocal<Long>();

    private static ThreadLocal<Long> imageRequestStartTime = new ThreadLocal<Long>();
    
    /**--------------------------------------
     * 
     *              Mtop打点
     *         
     ----------------------------------------*/

    public static void commitMTOPEventBegin() {
        try {
            mtopRequestStartTime.set(System.currentTimeMillis());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Elapsed time stays 0 when no Begin ran on this thread. Example: a start of 1,000,000 ms and
     * an end of 1,000,350 ms give time=350. The api, success, code and length properties are added
     * only when their source argument is non-null.
     */
    public static void commitMTOPEventEnd(MtopApiInfo reqApi, EtaoMtopResult mtopResult,
            MtopResponse mtopResponse) {
        try {
            Long mtopRequestStartTime1 = mtopRequestStartTime.get();
            long spendTime = 0;
            if (mtopRequestStartTime1 != null) {
                spendTime = System.currentTimeMillis() - mtopRequestStartTime1.longValue();
            }

            TBSPropertiesUtil tbsProperties = new TBSPropertiesUtil();
            if (reqApi != null) {
                tbsProperties.put("api", reqApi.getApiName());
            }
            tbsProperties.put("time", spendTime);

            if (mtopResult != null) {
                tbsProperties.put("success",mtopResult.isSuccess());
                tbsProperties.put("code",mtopResult.getCode());
            }

            if (mtopResponse != null) {
                byte[] bytedata = mtopResponse.getBytedata();
                tbsProperties.put("length",(bytedata == null ? 0 : bytedata.length));
            }

            tbsProperties.put("network", NetWorkUtil.getNetworkTypeName());

            // The elapsed time is sent both as the event value and as the "time" property, and
            // build() turns the properties into "key=value" strings.
            TBS.Ext.commitEvent(19999, UT_EXT_ETAO_MTOP_STAT, null, Long.valueOf(spendTime),
                    tbsProperties.build()); 
            
            if(TaoApplication.isPrintEtaoStat){
                // toString() gives a short "api time length" summary for the overlay's api lines.
                EtaoStat.getInstance().addRequestText(tbsProperties.toString());
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**--------------------------------------
     * 
     *              图片打点
     *         
     ----------------------------------------*/
    
    public static void commitImageEventBegin() {
        try {
            imageRequestStartTime.set(System.currentTimeMillis());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unlike the MTOP variant, this always records all five properties. A null data array counts
     * as length 0, both in the event and in the overlay's image traffic.
     */
    public static void commitImageEventEnd(int httpCode,byte[] data, Exception exception,boolean isSpdy) {
        try {
            Long imageRequestStartTime1 = imageRequestStartTime.get();
            long spendTime = 0;
            if (imageRequestStartTime1 != null) {
                spendTime = System.currentTimeMillis() - imageRequestStartTime1.longValue();
            }

            TBSPropertiesUtil tbsProperties = new TBSPropertiesUtil();
            tbsProperties.put("time", spendTime);
            tbsProperties.put("spdy",isSpdy);
            tbsProperties.put("status",httpCode);
            tbsProperties.put("length",(data == null ? 0 : data.length));
            tbsProperties.put("network",NetWorkUtil.getNetworkTypeName());

            TBS.Ext.commitEvent(19999, UT_EXT_ETAO_IMAGE_STAT, null, Long.valueOf(spendTime),
                    tbsProperties.build());
            
            if(TaoApplication.isPrintEtaoStat){
                EtaoStat.getInstance().addImageTraffic(data == null ? 0 : data.length);
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
