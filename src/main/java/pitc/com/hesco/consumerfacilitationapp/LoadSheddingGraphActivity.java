/*
 * Shows a load-shedding graph for one feeder. onCreate builds a page address from the feeder_code
 * extra and stores it in the public static webURL. On first creation only, it then adds
 * WebViewFragmentClass to the fragment container; a recreated screen keeps the restored one. The
 * back icon and the system back key both close the screen.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class LoadSheddingGraphActivity extends AppCompatActivity {

    private Button btn_home;
    private ImageView btn_back;

    private WebView webView;
    AlertDialog.Builder builder;

    private ProgressDialog pd;
    public static String webURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_shedding_graph);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //Getting Intent
        Intent intent = getIntent();
        String feeder_code = intent.getStringExtra("feeder_code");
        // The code is appended without encoding, and a missing extra becomes the text "null" in
        // the address through Java string concatenation.
        webURL = "http://ccms.example/ccms/admin/draw_glaxy_graph_lss.php?feeder_code="+feeder_code;
        Log.w("TomasGraphFeederCode", feeder_code);

        // A recreated screen keeps the fragment restored with it.
        if (savedInstanceState == null) {
            WebViewFragmentClass wvfc = new WebViewFragmentClass();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, wvfc).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
