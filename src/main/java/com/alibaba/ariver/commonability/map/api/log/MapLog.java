/*
 * Carries one map log event, made of a context, a seed id and a map of string extras. Builder
 * collects the extras under fixed key names through single-purpose setters, each of which funnels
 * into putExtra. build() fills in the business seed id when none was chosen and hands the
 * builder's own map to the new MapLog without copying it, so later puts on the same builder also
 * change that log's extras. MapLogger unpacks these three fields and sends them to the tracker as
 * an expose or click.
 */
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * a log to spm tracker.
 */
public class MapLog {
    /**
     * Static hook for the outer class; no MapLog method checks it (the constructor has no guard),
     * and Builder declares its own separate hook.
     */
    public static transient volatile IpChange $ipChange;

    public final Context context;
    public final String seedId;
    /**
     * Holds whatever map reference the constructor got; when built through Builder this is the
     * builder's HashMap, never null.
     */
    public final Map<String, String> extras;

    /**
     * Stores the arguments as given, with no null checks and no copying.
     */
    public MapLog(Context context, String seedId, Map<String, String> extras) {
        this.context = context;
        this.seedId = seedId;
        this.extras = extras;
    }

    /**
     * Key names written into extras; each setter in Builder below writes exactly one of them, and
     * the same key set again overwrites the earlier value.
     */
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_JS_API = "JSAPI";
    private static final String KEY_MAP_JS_API = "mapJSAPI";
    private static final String KEY_MAP_CODE = "mapCode";
    private static final String KEY_MAP_EVENT = "mapEvent";
    private static final String KEY_MAP_MESSAGE = "mapMsg";
    private static final String KEY_MAP_ERROR = "mapErr";
    private static final String KEY_MAP_ERROR_MESSAGE = "mapErrMsg";
    private static final String KEY_MAP_PERFORMANCE = "mapPerf";
    private static final String KEY_MAP_PERFORMANCE_COST = "perfCost";
    private static final String KEY_MAP_PERFORMANCE_COUNT = "perfCount";
    private static final String KEY_MAP_2D = "map2d";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TINY = "tiny";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_HTTP_CODE = "httpCode";
    private static final String KEY_DELAY = "delay";
    private static final String KEY_ALL_COUNT = "allCount";
    private static final String KEY_ROOT_COUNT = "rootCount";
    private static final String KEY_EXT = "ext";

    /**
     * The two seed ids this class knows: build() falls back to the business one, setPerfTag()
     * selects the performance one.
     */
    private static final String SPM_MAP_BUSINESS = "a565.b11414.c27269.d51586";
    private static final String SPM_MAP_PERFORMANCE = "a565.b11414.c27269.d51587";

    /**
     * Mutable and backed by a plain HashMap with public fields, so one instance should be filled
     * and built from a single thread; direct writes to the fields bypass the setters.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;
        public Context mContext;
        public String mSeedId;
        public Map<String, String> mExtras;

        /**
         * The map is created here so putExtra and putExtras never meet a null map; the context is
         * not checked, and a null one makes MapLogger drop the event.
         */
        public Builder(Context context) {
            mExtras = new HashMap<String, String>();
            mContext = context;
        }

        public MapLog build() {
            // When the hook holds an IpChange (a null field fails instanceof), the call and its
            // arguments go to ipc$dispatch with this method's signature string, and its result is
            // returned instead of running the body; every Builder method starts with this guard.
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (MapLog) $ipChange.ipc$dispatch("build.()Lcom/alibaba/ariver/commonability/map/api/log/MapLog;",new Object[]{this});
            }
            // Only null is replaced; an empty seed id set by the caller is kept, and MapLogger
            // then sends nothing.
            if (mSeedId == null) {
                mSeedId = SPM_MAP_BUSINESS;
            }
            // Passes mExtras by reference, so building twice from one builder yields logs that
            // share one map.
            return new MapLog(mContext, mSeedId, mExtras);
        }

        public Builder setSeedId(String seedId) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setSeedId.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, seedId});
            }
            // Accepts null, which build() later turns into the business seed id.
            this.mSeedId = seedId;
            return this;
        }

        public Builder putExtras(Map<String, String> extras) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("putExtras.(Ljava/util/Map;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, extras});
            }
            // A null map is ignored; otherwise every entry is copied in, overwriting keys already
            // present, e.g. existing {type=a} plus {type=b, tiny=1} gives {type=b, tiny=1}.
            if (extras != null) {
                mExtras.putAll(extras);
            }
            return this;
        }

        public Builder putExtra(String key, String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("putExtra.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, key, value});
            }
            // No checks: HashMap stores a null key or null value as given, and a repeated key
            // keeps only the last value.
            mExtras.put(key, value);
            return this;
        }

        public Builder setAppId(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setAppId.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            // Like every setter below, this is one putExtra call under a fixed key, so it returns
            // this and can be chained.
            return putExtra(KEY_APP_ID, value);
        }

        public Builder setBusinessTag() {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setBusinessTag.()Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this});
            }
            // setBusinessTag and setPerfTag both write mSeedId, so whichever is called last
            // decides the seed id.
            return setSeedId(SPM_MAP_BUSINESS);
        }

        public Builder setPerfTag() {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setPerfTag.()Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this});
            }
            // Selecting this seed id does not add or require any perf keys; the caller sets those
            // separately.
            return setSeedId(SPM_MAP_PERFORMANCE);
        }

        public Builder setMapJsApi(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setMapJsApi.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_JS_API, value);
        }

        public Builder setError(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setError.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            // Error and error message go under separate keys, so either can be set without the
            // other.
            return putExtra(KEY_MAP_ERROR, value);
        }

        public Builder setErrorMessage(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setErrorMessage.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_ERROR_MESSAGE, value);
        }

        public Builder setJsApi(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setJsApi.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_JS_API, value);
        }

        public Builder setCode(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setCode.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_CODE, value);
        }

        public Builder setEvent(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setEvent.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_EVENT, value);
        }

        public Builder setMessage(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setMessage.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_MESSAGE, value);
        }

        public Builder setPerfEvent(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setPerfEvent.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_PERFORMANCE, value);
        }

        /**
         * Values are strings, so numbers must be formatted by the caller:
         * setPerfTag().setPerfEvent("load").setPerfCost("120").setPerfCount("3") builds a log with
         * the performance seed id and extras {mapPerf=load, perfCost=120, perfCount=3}.
         */
        public Builder setPerfCost(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setPerfCost.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_PERFORMANCE_COST, value);
        }

        public Builder setPerfCount(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setPerfCount.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_PERFORMANCE_COUNT, value);
        }

        public Builder setMap2d(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setMap2d.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_MAP_2D, value);
        }

        public Builder setType(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setType.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_TYPE, value);
        }

        public Builder setTiny(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setTiny.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_TINY, value);
        }

        public Builder setSource(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setSource.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_SOURCE, value);
        }

        public Builder setHttpCode(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setHttpCode.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            // The HTTP code is stored as text, e.g. "404", not as a number.
            return putExtra(KEY_HTTP_CODE, value);
        }

        public Builder setDelay(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setDelay.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_DELAY, value);
        }

        public Builder setAllCount(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setAllCount.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            // allCount and rootCount are independent keys; nothing here checks one against the
            // other.
            return putExtra(KEY_ALL_COUNT, value);
        }

        public Builder setRootCount(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setRootCount.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            return putExtra(KEY_ROOT_COUNT, value);
        }

        public Builder setExt(String value) {
            IpChange $ipChange = Builder.$ipChange;
            if ($ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("setExt.(Ljava/lang/String;)Lcom/alibaba/ariver/commonability/map/api/log/MapLog$Builder;",new Object[]{this, value});
            }
            // Stored as a single string under "ext"; any structure inside it is up to the caller.
            return putExtra(KEY_EXT, value);
        }
    }
}
