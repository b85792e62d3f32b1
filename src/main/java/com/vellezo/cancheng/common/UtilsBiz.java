/*
 * Sends a module's link URL to one of several destinations: the system's own VIEW handler, an ad
 * screen, an activity chosen by class name, an EventBus event or the in-app web page. GoUrl checks
 * the URL in a fixed order and takes the first match. If the URL holds "seturl", it is first
 * rewritten through Config.setUrl. The link's query parameters then choose the route. GoActivity
 * is the class-name route and can also be called on its own.
 */
package com.vellezo.cancheng.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.ADActivity;
import com.vellezo.cancheng.view.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;

//业务

public class UtilsBiz {

    public static void GoUrl(fragmentmain module, Context mThis) {
        // Any URL containing "outview" goes straight to the system VIEW intent, and no parameters
        // are checked.
        if(module.linkurl.indexOf("outview")>=0){
            Intent intent=new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(module.linkurl));
            mThis.startActivity(intent);
        }
        else{
                if (module.linkurl.indexOf("seturl") >= 0) {
                    // The rewrite runs before the parameters are read, so they come from the
                    // rewritten URL. It is stored back on the module, so WebActivity later gets
                    // the new value too.
                    module.linkurl = Config.setUrl(module.linkurl, null, module);
                }
                String goad = CommonUtils.getParam(module.linkurl, "goad");
                String gotype = CommonUtils.getParam(module.linkurl, "gotype");
                String goactive = CommonUtils.getParam(module.linkurl, "goactive");
                // The order is goad, then goactive, then gotype, then the web page. For example, a
                // URL with goad=1 and gotype=x opens only ADActivity.
                if (goad.equals("1")) {
                    Intent intent = new Intent(mThis, ADActivity.class);
                    intent.putExtra("tip", 0);
                    mThis.startActivity(intent);
                }
                else if (goactive != null&&goactive.length()>0) {
                    // An empty urlparams string means no "urlparams" extra is added.
                    GoActivity(goactive,"",mThis);
                } else if (gotype != null&&gotype.length()>0) {
                    EventAction ea = new EventAction();
                    ea.action = EventActionEnum.showcs;
                    ea.info = gotype;
                    // No screen is started here; gotype travels as the info of a showcs action to
                    // whatever subscribes on the default bus.
                    EventBus.getDefault().post(ea);
                }
                else {

                    // The module is changed in place before being attached as an extra, so the
                    // receiver sees the substituted URL.
                    module.linkurl = module.linkurl.replace("$URL_BASE$", Config.URL_BASE);

                    Intent intent = new Intent(mThis, WebActivity.class);
                    intent.putExtra("url", module.linkurl);
                    intent.putExtra("module", module);
                    mThis.startActivity(intent);
                }
            }
    }

    //根据模块里classname 参数识别activity
    public static void GoActivity(String classname,String urlparams,Context mThis){
        if (classname != null && classname.length() > 0) {
            try {
                // For example, "$packname$.X" becomes the app's package name plus ".X".
                classname=classname.replace("$packname$",mThis.getPackageName());
                Intent intent = new Intent(mThis,Class.forName(classname));
                // urlparams must be non-null here, since length() is called on it.
                if(urlparams.length()>0) {
                    intent.putExtra("urlparams", urlparams);
                }
                mThis.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
