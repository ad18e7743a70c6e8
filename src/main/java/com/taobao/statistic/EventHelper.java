/*
 * Builds the naming strings used for statistics events: page names of the form "Page_Name" or
 * "Page_Class-Name", and control names made of a type prefix plus a capitalised name. Bad input is
 * never thrown to the caller. Instead an exception is created, its stack trace printed, and an
 * empty string returned.
 */
package com.taobao.statistic;

import com.taobao.statistic.utils.StringUtils;

public class EventHelper {
	
	public static String getPage(String pageName) {
		// A null name returns "Page_" without printing anything. Otherwise the call goes on with
		// no class name, so "home" becomes "Page_Home".
		return (pageName == null) ? "Page_" : getPage(pageName, null);
	}
	
	/**
     * 获取page名称。
     * 
     * @param pageName
     * @param simpleClassName
     * @return
     */
    public static String getPage(String pageName, String simpleClassName) {
		String retPageName = "";
    	
    	// An empty or whitespace-only name only prints a stack trace, and the method returns "".
    	if (StringUtils.isEmpty(pageName) || pageName.trim().length() == 0) {
			try {
				throw new Exception("Page's name must have a value.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String page = pageName.trim();
			String cName = (StringUtils.isEmpty(simpleClassName)) ? null : simpleClassName.trim();

			// 首字母转换为大写
			if (Character.isLowerCase(page.charAt(0))) {
				page = new StringBuilder(String.valueOf(Character.toUpperCase(page.charAt(0)))).append(page.substring(1)).toString();
			}
			if (!StringUtils.isEmpty(cName) && Character.isLowerCase(cName.charAt(0))) {
				cName = new StringBuilder(String.valueOf(Character.toUpperCase(cName.charAt(0)))).append(cName.substring(1)).toString();
			}

			// With a class name, pageName "detail" and class "itemActivity" give
			// "Page_ItemActivity-Detail".
			if (StringUtils.isEmpty(cName)) {
				retPageName = "Page_" + page;
			} else {
				retPageName = "Page_" + cName + "-" + page;
			}
        }
    	
    	return retPageName;
	}    
	
    /**
     * 获取ctrl名称
     * 
     * @param ctrlType
     * @param controlName
     * @return
     */
    public static String getCtrl(CtrlType ctrlType, String controlName) {
		String ctrlName = "";
		
		// A null type prints a stack trace and returns "".
		if (ctrlType == null) {
			try {
				throw new Exception("Control's name must not be empty.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The name is trimmed before the emptiness check, so a name of only spaces is rejected
			// like an empty one.
			String aName = (controlName == null) ? null : controlName.trim();
			
			if (StringUtils.isEmpty(aName)) {
				try {
					throw new Exception("Control's name must have a value.");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				// 首字母转换为大写
				if (Character.isLowerCase(aName.charAt(0))) {
					aName = new StringBuilder(String.valueOf(Character.toUpperCase(aName.charAt(0)))).append(aName.substring(1)).toString();
				}

				// Each type picks a prefix, and some add a suffix: BUTTONOK with "submit" gives
				// "Button-Submit-Ok". A type not listed falls to default and returns "".
				switch (ctrlType) {
				case BUTTON:
					ctrlName = "Button-" + aName;
					break;
				case BUTTONOK:
					ctrlName = "Button-" + aName + "-Ok";
					break;
				case BUTTONCANCEL:
					ctrlName = "Button-" + aName + "-Cancel";
					break;
				case TEXT:
					ctrlName = "Text-" + aName;
					break;
				case TEXTAREA:
					ctrlName = "TextArea-" + aName;
					break;
				case LIST:
					ctrlName = "List-" + aName;
					break;
				case LISTITEM:
					ctrlName = "ListItem-" + aName;
					break;
				case IMAGE:
					ctrlName = "Image-" + aName;
					break;
				case BROWSER:
					ctrlName = "Brwoser-" + aName;
					break;

				// ------------------------- 以上是最基本的控制
				case CHECK:
					ctrlName = "Check-" + aName;
					break;
				case COMBO:
					ctrlName = "Combo-" + aName;
					break;

				case TAB:
					ctrlName = "Tab-" + aName;
					break;
				case MENU:
					ctrlName = "Menu-" + aName;
					break;
				case MENUITEM:
					ctrlName = "MenuItem-" + aName;
					break;

				case OPTION:
					ctrlName = "Option-" + aName;
					break;
				case SLIDESHOW:
					ctrlName = "SlideShow-" + aName;
					break;

				case DIALOG:
					ctrlName = "Dialog-" + aName;
					break;
				case DIALOGOK:
					ctrlName = "Dialog-" + aName + "-Ok";
					break;
				case DIALOGCANCEL:
					ctrlName = "Dialog-" + aName + "-Cancel";
					break;

				case FRAME:
					ctrlName = "Frame-" + aName;
					break;
				case NAVIGATIONBAR:
					ctrlName = "NavigationBar-" + aName;
					break;
				case BAR:
					ctrlName = "Bar-" + aName;
					break;

				case HYPELINK:
					ctrlName = "Hypelink-" + aName;
					break;
				case MAP:
					ctrlName = "Map-" + aName;
					break;
				default:
					break;
				}
			}
		}
		return ctrlName;
	}
}
