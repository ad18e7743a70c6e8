/*
 * Resolves the navigation service lazily. An instance given to setNavService takes precedence;
 * otherwise the implementation class is located by name through reflection, and the first non-null
 * result is cached in a static field for later calls.
 */
package com.taobao.android;

import java.lang.reflect.Method;

public class AliNavServiceFetcher {

    private static AliNavServiceInterface _serviceIMP = null;

    private static <T> T getDefaultServiceIMP(Class<T> clazz) {

        String clsName = clazz.getName();
        String impClsName;
        // the implementation class is named after the interface with an "Imp" suffix
        if(clsName.endsWith("Interface")){
            // Example: com.taobao.android.AliNavServiceInterface becomes
            // com.taobao.android.AliNavServiceImp; replace acts on every occurrence in the full
            // name.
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
            // Prefers a static getInstance declared on the class; if it is missing or throws,
            // falls back to the no-argument constructor.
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

    private static <T> T getAliInfrastructureService (Class<T> clazz){
        // A service set or found earlier is returned without another reflective lookup.
        if (_serviceIMP != null) {
            return (T)_serviceIMP;
        }
        T obj = getDefaultServiceIMP(clazz);
        if (obj != null) {
            _serviceIMP = (AliNavServiceInterface)obj;
        }
        return obj;
    }


    public static AliNavServiceInterface getNavService() {
        Object service = getAliInfrastructureService(AliNavServiceInterface.class);
        if (service instanceof AliNavServiceInterface)
            return (AliNavServiceInterface)service;
        return null;
    }

    public static void setNavService(AliNavServiceInterface navService) {
        _serviceIMP = navService;
    }

}
