package f;

import androidx.appcompat.app.AppCompatActivity;

/** Minified name of AppCompatActivity, the base of every screen. */
public class h extends AppCompatActivity {
}
