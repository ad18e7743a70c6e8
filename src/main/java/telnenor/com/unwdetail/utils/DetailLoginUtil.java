package telnenor.com.unwdetail.utils;

import telnenor.com.unwdetail.interfaces.ILoginInterface;

/** The sign-in the detail page asks for, as the host app provides it. */
public class DetailLoginUtil {

    private static ILoginInterface sLoginService;

    public static void setLoginService(ILoginInterface loginService) {
        sLoginService = loginService;
    }
}
