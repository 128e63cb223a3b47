package com.norvovex.www.funnyshooting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The menu: its play button starts the game at the level stored in the "game" preferences.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int level = getSharedPreferences("game", Context.MODE_PRIVATE).getInt("level", 1);
                GameActivity.startGame(MainActivity.this, level);
            }
        });
    }
}
