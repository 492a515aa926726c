package co.welbero.activity;

public class ProductsPagerActivity extends BaseActivity {
}
