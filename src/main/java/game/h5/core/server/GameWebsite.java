/*
 * Hands AndServer one website built from the bundled asset files, so the embedded server answers
 * requests from them. AndServer calls onConfig itself.
 */
package game.h5.core.server;

import android.content.Context;

import com.yanzhenjie.andserver.annotation.AppInfo;
import com.yanzhenjie.andserver.annotation.Config;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.AssetsWebsite;

/** AndServer's website: the game's files in assets/web. The asset "game.h5.core.andserver" lets AndServer find it. */
@AppInfo("game.h5.core")
@Config
public class GameWebsite implements WebConfig {

    @Override
    public void onConfig(Context context, Delegate delegate) {
        // Request paths resolve inside that folder, and a file that is not there is answered with
        // 404, as AppStartTest expects.
        delegate.addWebsite(new AssetsWebsite(context, "/web"));
    }
}
