package demo.myapp.brokenquotes.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import demo.myapp.brokenquotes.R;

/** The app's privacy policy, opened from Home's menu. */
public class Privacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
