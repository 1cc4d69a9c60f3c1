package app.settings;

import android.content.Intent;

import app.permission.PermissionRequester;

import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.setting.WebDetailActivity;

/**
 * Ends a tap on an agreement item: the page opens whatever the permission answer.
 * position is the item (0 terms of use, 1 privacy policy) and becomes the page's agreementType.
 */
public final class AgreementPermissionCallback implements PermissionRequester.PermissionCallback {
    public final int position;
    public final String url;

    public AgreementPermissionCallback(int position, String url) {
        this.position = position;
        this.url = url;
    }

    @Override
    public void onResult(boolean granted) {
        Intent intent = new Intent(App.instance, WebDetailActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("agreementType", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.instance.startActivity(intent);
    }
}
