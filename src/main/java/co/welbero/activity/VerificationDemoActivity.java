package co.welbero.activity;

public class VerificationDemoActivity extends BaseActivity {
}
