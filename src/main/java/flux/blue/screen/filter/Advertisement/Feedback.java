/*
 * Lets the user write a feedback message, pick a sender from the device's Google accounts or an
 * anonymous entry, and submit it through a Retrofit call or an email app. onCreate wires the views
 * and fills the account list, asking for GET_ACCOUNTS first on newer Android versions. The
 * permission result then refills the spinner's adapter. The logs checkbox picks the send path:
 * when checked, the message is posted over HTTP and the activity closes; otherwise a mailto
 * chooser opens and the activity stays.
 */
package flux.blue.screen.filter.Advertisement;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import flux.blue.screen.filter.Main.MainApplication;
import flux.blue.screen.filter.R;
import flux.blue.screen.filter.kts.RecommendApi;
import flux.blue.screen.filter.kts.RippleUtils;

import java.util.ArrayList;

public class Feedback extends AppCompatActivity {

    private EditText messageField;
    private Spinner fromSpinner;
    private ArrayAdapter<String> accountAdapter;
    private ArrayList<String> accountNames;
    private CheckBox logsCheckBox;

    private CoordinatorLayout coordinatorLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        MainApplication.sendScreenView(getClass().getName());

        messageField= (EditText)findViewById(R.id.feedback_body);

        // Keeps the parent from intercepting touches while a finger is on the message field, so a
        // long message scrolls inside the field instead of moving the surrounding layout.
        // Returning false lets the field still handle the touch as usual.
        messageField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.feedback_body) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking drops the pointer-index bits so ACTION_UP is matched whatever the
                    // pointer layout. Interception is allowed again once the finger lifts.
                    switch (event.getAction()& MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        accountNames = new ArrayList<>();
        // From API 23 GET_ACCOUNTS is granted at run time, so accounts are loaded only if it is
        // already held; otherwise the list stays empty until onRequestPermissionsResult handles
        // request code 3. Older versions grant it at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(Feedback.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Feedback.this, new String[]{Manifest.permission.GET_ACCOUNTS}, 3);
            } else {
                loadAccounts();
            }
        } else {
            loadAccounts();
        }
        fromSpinner = (Spinner) findViewById(R.id.from);
        // The adapter shows whatever accountNames holds now, which is empty while the permission
        // request is pending.
        accountAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accountNames);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(accountAdapter);

        accountAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accountNames);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(accountAdapter);

        logsCheckBox = (CheckBox)findViewById(R.id.checkbox_logs);

        TextView send = (TextView)findViewById(R.id.send);
        CardView cardSend = (CardView) findViewById(R.id.send_background);

        RippleUtils.setSelectableBackground(Feedback.this, send);

        if (send != null) {
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When checked, this sends the selected sender, a subject of the form
                    // "Feedback <app name> <device model>" and the message. The callbacks do
                    // nothing, so the thank-you toast and finish run right after enqueueing,
                    // whatever the outcome.
                    if(logsCheckBox.isChecked()){
                        RecommendApi recommendApi = new Retrofit.Builder()
                                .baseUrl("https://service.example/api/")
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()
                                .create(RecommendApi.class);
                        Call<Object> feedback = recommendApi.sendFeedback((String) fromSpinner.getSelectedItem(), "Feedback " + getResources().getString(R.string.app_name) + " " + Build.MODEL, messageField.getText().toString());
                        feedback.enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {

                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {

                            }
                        });

                        Toast.makeText(getApplicationContext(), R.string.crash_thank_you_feedback, Toast.LENGTH_LONG).show();
                        finish();
                    }else {
                        // SENDTO with a mailto URI limits the chooser to mail apps. The body is
                        // encoded so spaces and '&' in the message don't break the query string.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(
                                Uri.parse("mailto:" + Uri.encode("feedback@mail.example")
                                        + "?subject=" + Uri.encode("Feedback ")
                                        + Uri.encode(getResources().getString(R.string.app_name))+" " + Uri.encode(Build.MODEL)+"&body="
                                        + Uri.encode(messageField.getText().toString())));
                        startActivity(Intent.createChooser(intent, "Send mail..."));
                    }
                }
            });

        }
    }

    /**
     * Replaces accountNames with a new list holding only accounts of type com.google, followed by
     * the anonymous entry. With two Google accounts it becomes [first, second, anonymous]. Without
     * the permission the list stays empty.
     */
    private void loadAccounts() {
        accountNames = new ArrayList<>();
        AccountManager mAccountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        if (ActivityCompat.checkSelfPermission(Feedback.this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            Account[] accounts = mAccountManager.getAccounts();
            for (Account account : accounts) {
                if (account.type.equalsIgnoreCase("com.google")) {
                    accountNames.add(account.name);
                }
            }
            accountNames.add(getResources().getString(R.string.anonymous));
        }
    }

    /**
     * The adapter keeps the list it was built with, and loadAccounts swaps the field for a new
     * one. So the new names are copied into the adapter instead of rebinding it.
     */
    private void refreshAccounts() {
        loadAccounts();
        accountAdapter.clear();
        accountAdapter.addAll(accountNames);
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3: {
                // An empty grantResults means the request was cancelled and is handled like a
                // denial: the spinner then offers only the anonymous entry and a snackbar says
                // why.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    refreshAccounts();
                } else {
                    accountNames = new ArrayList<>();


                    accountNames.add(getResources().getString(R.string.anonymous));

                    accountAdapter.clear();
                    accountAdapter.addAll(accountNames);
                    accountAdapter.notifyDataSetChanged();
                    Snackbar.make(coordinatorLayout, R.string.account_permissions_not_granted, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }
}
