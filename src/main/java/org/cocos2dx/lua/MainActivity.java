/*
 * Shows a consent screen whose HTML text links to the user agreement and privacy policy, with both
 * URLs read from string resources. A boolean "isFirstStart" in the "base" preferences picks the
 * path. When it is false, onCreate goes straight to AppActivity. Otherwise the agree button stores
 * false and makes the same switch, and the reject button kills the process.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jinyihuyu.polgame.R;

public class MainActivity extends Activity {


    private TextView textView;
    public String htmlStr;
    private SharedPreferences.Editor editor;
    private Boolean isFirstStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        htmlStr = "<h1>个人信息保护提示</h1>" +
                "<br/>欢迎下载体验本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意"
                + "<a href=\"" + getString(R.string.userUrl) + "\">《用户协议》</a>"
                + "和"
                + "<a href=\"" + getString(R.string.privacyUrl) + "\">《隐私政策》</a>"
                + "各条款。<br/>为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可以选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。只有经过明示的权限才会在实现功能和服务时使用，不会收集隐私政策中没有明确的权限。<br/><b>如果同意请点击\"同意\"，即表示您已经充分理解、同意其中内容，我们会尽全力保护您的个人信息和隐私安全。</b>";

        Log.d("", "onCreate:" + getString(R.string.privacyUrl));

        // Html.fromHtml turns the anchors into link spans, and LinkMovementMethod below makes them
        // open when tapped.
        textView = findViewById(R.id.texPrivacy);
        //设置显示Html内容
        textView.setText(Html.fromHtml(htmlStr));
        //设置html链接文本可以被点击
        textView.setClickable(true);
        //设置支持点击跳转
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        final SharedPreferences base = getSharedPreferences("base", MODE_PRIVATE);
        // The default is true, so a fresh install with no stored value shows the consent screen.
        isFirstStart = base.getBoolean("isFirstStart", true);
        // finish() inside ChangeToGameScene does not return from onCreate, so the listeners below
        // are still attached.
        if (!isFirstStart) {
            ChangeToGameScene();
        }

        findViewById(R.id.agreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = base.edit();
                editor.putBoolean("isFirstStart", false);
                // commit() writes synchronously, so the flag is stored before the switch and the
                // next launch skips this screen.
                editor.commit();
                ChangeToGameScene();
            }
        });

        findViewById(R.id.rejectBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出当前进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * finish() removes this screen from the back stack, so pressing Back in AppActivity does not
     * return to it.
     */
    private void ChangeToGameScene() {
        Intent intent = new Intent();
        intent.setClass(this, AppActivity.class);
        startActivity(intent);
        finish();
    }
}
