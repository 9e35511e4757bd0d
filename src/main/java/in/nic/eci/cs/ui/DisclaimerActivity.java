/*
 * Shows the disclaimer and only lets the user continue after ticking a checkbox, which reveals the
 * Done button. Done records agreement through Util and then routes to LoginActivity when there is
 * no stored member with an email, or to MenuActivity otherwise, passing on this activity's extras.
 * When started with FROM_MENU set, the checkbox is hidden and the up arrow shown, so the screen
 * just closes via up or back.
 */
package in.nic.eci.cs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.Util;

public class DisclaimerActivity extends AppCompatActivity {

    private TextView doneButton;
    /**
     * Read from the stored login response in onCreate. It stays null if nothing can be read or
     * reading throws.
     */
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        try {
            member = Util.getInstance(getApplicationContext()).pickGsonObject(Constants.PREFS_LOGIN_RESPONSE,new TypeToken<Member>() {
            });
        } catch (Exception ex) {}

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");

        doneButton = findViewById(R.id.btn_disclaimer);
        // With the checkbox hidden the user cannot tick it here, so Done's checks cannot be met
        // through the checkbox.
        if (getIntent().getBooleanExtra("FROM_MENU",false)){
            findViewById(R.id.chk_disclaimer).setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
                ((CheckBox) findViewById(R.id.chk_disclaimer)).setOnCheckedChangeListener((buttonView, isChecked) -> doneButton.setVisibility(isChecked? View.VISIBLE : View.GONE));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen and does no routing.
        finish();
    }

    public void Done(final View view) {
        // Requires both a visible button and a ticked box before agreement is recorded.
        if (doneButton.isShown() && ((CheckBox) findViewById(R.id.chk_disclaimer)).isChecked()) {
            Util.getInstance(getApplicationContext()).agreeDisclaimer();

            Intent i;
            // Example: a stored member whose email is empty is sent to login, just as a missing
            // member is.
            if (member == null || TextUtils.isEmpty(member.getEMAIL()))
                i = new Intent(this, LoginActivity.class);
            else {
                i = new Intent(this, MenuActivity.class);
                // Extras that started this activity are forwarded, so the menu gets the same data.
                if (getIntent()!=null && getIntent().getExtras()!=null)
                    i.putExtras(getIntent().getExtras());
            }
            startActivity(i);
            finish();
        }
    }

}
