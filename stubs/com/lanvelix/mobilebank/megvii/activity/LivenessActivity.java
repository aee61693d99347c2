// Stand-in for the Megvii face-liveness screen (com.lanvelix.mobilebank.megvii.activity.LivenessActivity)
// that ReadyActivity starts. Plain: there is no liveness detection here (it needs the camera and the
// vendor's model), so it finishes at once as cancelled, handing back the extras it was given.
package com.lanvelix.mobilebank.megvii.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (getIntent() != null && getIntent().getExtras() != null) {
            data.putExtras(getIntent().getExtras());
        }
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
