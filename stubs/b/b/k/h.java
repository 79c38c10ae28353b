// Stand-in for the obfuscated AppCompat activity base class: hands on to AppCompatActivity.
package b.b.k;

import androidx.appcompat.app.AppCompatActivity;

public class h extends AppCompatActivity {
}
