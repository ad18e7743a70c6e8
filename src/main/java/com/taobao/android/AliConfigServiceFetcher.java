package com.taobao.android;

import java.lang.reflect.Method;

public class AliConfigServiceFetcher {

    /**
     * One cached instance is shared by the classes passed to getAliInfrastructureService that it implements.
     */
    private static AliConfigInterface _serviceIMP = null;

    private static <T> T getDefaultServiceIMP(Class<T> clazz) {

        String clsName = clazz.getName();
        String impClsName;
        // the implementation class is named after the interface with an "Imp" suffix
        if(clsName.endsWith("Interface")){
            // replace rewrites every occurrence, e.g. "x.AliConfigInterface" becomes
            // "x.AliConfigImp".
            impClsName = clsName.replace("Interface", "Imp");
        } else {
            impClsName = clsName + "Imp";
        }
        Class<?> impCls;
        try{
            impCls = Class.forName(impClsName);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
        try{
            // A static getInstance is preferred; if it is absent or fails, the no-argument
            // constructor is tried.
            Method method = impCls.getDeclaredMethod("getInstance");
            if(method != null){
                return (T)method.invoke(null);
            }
        } catch (Exception e){
            e.printStackTrace();
            try{
                return (T)impCls.newInstance();
            } catch (Exception e1){
                e1.printStackTrace();
            }
        }
        return null;
    }

    public static <T> T getAliInfrastructureService (Class<T> clazz){
        // Once cached, this instance is returned whenever it is an instance of the requested clazz.
        if (_serviceIMP != null && clazz.isInstance(_serviceIMP)) {
            return (T)_serviceIMP;
        }
        T obj = getDefaultServiceIMP(clazz);
        if (obj instanceof AliConfigInterface) {
            _serviceIMP = (AliConfigInterface)obj;
        }
        return obj;
    }


    public static AliConfigInterface getConfigService() {
        Object service = getAliInfrastructureService(AliConfigInterface.class);
        if (service instanceof AliConfigInterface)
            return (AliConfigInterface)service;
        return null;
    }

    public static void setConfigService(AliConfigInterface configService) {
        // Replaces the cached service; passing null makes the next lookup use reflection again.
        _serviceIMP = configService;
    }

}
