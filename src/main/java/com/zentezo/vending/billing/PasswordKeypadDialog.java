/*
 * Builds the view tree for a payment prompt: an icon, an answer field, an optional quantity
 * readout, a masked password field fed only by an on-screen digit keypad whose keys are shuffled
 * on each build, and confirm and cancel buttons. The constructor reads its settings from a
 * BillingDialog and builds every view at once, choosing a two-column layout for wide landscape
 * screens or a single column otherwise. The keypad listener classes share this object's
 * package-level fields for the activity, password field, key-code map and focused id. Callers
 * attach listeners to the two buttons, call createDialog to show the tree, and read the entered
 * values through the getters.
 */
package com.zentezo.vending.billing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public final class PasswordKeypadDialog
{
  /**
   * Package-visible so the keypad listeners can reach system services through it.
   */
  Activity activity;
  private TextView quantityView;
  private EditText answerField;
  /**
   * Built by buildPasswordRow; the backspace, clear, digit, focus and touch listeners all act on
   * this field.
   */
  EditText passwordField;
  private boolean showQuantity = false;
  private String title;
  private String message;
  /**
   * Id of the view last focused or pressed, written by FocusListener and TouchListener.
   */
  int focusedId = 0;

  /**
   * These sizes, and fieldWidth below, are passed through TypedValue.applyDimension with the
   * screen's display metrics before use.
   */
  private int digitHeight = 40;

  private int buttonWidth = 70;
  private int buttonHeight = 40;

  /**
   * -1 in the landscape layout, otherwise 90 percent of the screen width in pixels; createDialog
   * applies it as the window width.
   */
  private int dialogWidth;
  private float labelTextSize = 15.0F;
  private float buttonTextSize = 20.0F;
  /**
   * Field initializers run before the constructor body, so every listener already exists when the
   * build methods attach it.
   */
  private android.view.View.OnClickListener digitListener = new DigitClickListener(this);
  /**
   * Filled lazily by DigitClickListener on the first digit press and reused after that.
   */
  HashMap keyCodes = null;
  private android.view.View.OnClickListener correctListener = new BackspaceListener(this);

  private android.view.View.OnClickListener clearListener = new ClearListener(this);

  private android.view.View.OnFocusChangeListener focusListener = new FocusListener(this);

  private android.view.View.OnTouchListener touchListener = new TouchListener(this);
  private int fieldWidth = 150;
  private Button confirmButton;
  private Button cancelButton;
  /**
   * When false the password row and keypad are still built but hidden, and in landscape the answer
   * and quantity rows move to the right column.
   */
  private boolean expanded;
  private ScrollView scrollView;
  private LinearLayout rootLayout;
  private Bitmap icon;

  /**
   * Builds the whole view tree into scrollView, so setConfirmListener and setCancelListener can be
   * called straight after construction.
   */
  public PasswordKeypadDialog(Activity paramActivity, BillingDialog paramBillingDialog)
  {
    this.activity = paramActivity;

    // Settings come from the BillingDialog getters as named: isAutoDismiss sets expanded,
    // isCancellable sets showQuantity, and the product and order ids become title and message.
    this.expanded = paramBillingDialog.isAutoDismiss();
    this.icon = paramBillingDialog.getImage();
    this.showQuantity = paramBillingDialog.isCancellable();
    this.title = paramBillingDialog.getProductId();
    this.message = paramBillingDialog.getOrderId();

    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    paramActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    // Wide landscape screens get a two-column layout, everything else a single column
    if ((paramActivity.getResources().getConfiguration().orientation == 2) && (localDisplayMetrics.widthPixels >= 480))
    {
      int i = localDisplayMetrics.widthPixels;
      this.dialogWidth = -1;
      this.scrollView = new ScrollView(paramActivity);
      this.rootLayout = new LinearLayout(paramActivity);
      this.rootLayout.setBackgroundColor(-1);
      this.rootLayout.setOrientation(0);
      this.rootLayout.setGravity(17);
      LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -1);
      localLayoutParams1.weight = 1.0F;
      this.rootLayout.setLayoutParams(localLayoutParams1);
      this.rootLayout.setPadding(5, 5, 5, 5);

      // Left column: the icon, then an inner column that receives the answer and quantity rows
      // only when expanded is true.
      LinearLayout localLinearLayout1 = new LinearLayout(paramActivity);
      localLinearLayout1.setOrientation(1);
      localLinearLayout1.setGravity(17);
      localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
      localLinearLayout1.addView(buildIcon(paramActivity));

      LinearLayout localLinearLayout2 = new LinearLayout(paramActivity);
      localLinearLayout2.setOrientation(1);
      localLinearLayout2.setGravity(17);
      localLinearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      localLinearLayout1.addView(localLinearLayout2);

      this.rootLayout.addView(localLinearLayout1);

      // Right column takes the remaining width through weight 1 and always holds the password row,
      // compact keypad and button bar.
      LinearLayout localLinearLayout3 = new LinearLayout(paramActivity);
      localLinearLayout3.setOrientation(1);
      localLinearLayout3.setGravity(17);
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -1);
      localLayoutParams2.weight = 1.0F;
      localLinearLayout3.setLayoutParams(localLayoutParams2);

      // One local is reused for the answer, quantity and password rows; each row is added before
      // the variable is reassigned.
      LinearLayout localLinearLayout4 = buildAnswerRow(paramActivity);
      if (this.expanded)
        localLinearLayout2.addView(localLinearLayout4);
      else {
        localLinearLayout3.addView(localLinearLayout4);
      }
      if (this.showQuantity)
      {
        // The quantity row goes into the same column as the answer row.
        localLinearLayout4 = buildQuantityRow(paramActivity, paramBillingDialog.getDialogStyle());
        if (this.expanded)
          localLinearLayout2.addView(localLinearLayout4);
        else
          localLinearLayout3.addView(localLinearLayout4);
      }
      // Unlike the answer row, the password row always goes into the right column, whatever
      // expanded is.
      localLinearLayout4 = buildPasswordRow(paramActivity);
      localLinearLayout3.addView(localLinearLayout4);
      if (!this.expanded) {
        localLinearLayout4.setVisibility(8);
      }
      // The compact keypad lays its keys out in four columns instead of six.
      TableLayout localTableLayout = buildCompactKeypad(paramActivity);
      localLinearLayout3.addView(localTableLayout);
      if (!this.expanded) {
        localTableLayout.setVisibility(8);
      }

      // Both buttons share one LayoutParams with weight 1, so they split the bar's width equally.
      LinearLayout localLinearLayout5 = new LinearLayout(paramActivity);
      localLinearLayout5.setOrientation(0);
      localLinearLayout5.setGravity(17);
      localLinearLayout5.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams3.weight = 1.0F;
      localLayoutParams3.setMargins(10, 5, 10, 5);
      this.confirmButton = new Button(paramActivity);
      this.confirmButton.setPadding(1, 1, 1, 1);
      this.confirmButton.setWidth((int)TypedValue.applyDimension(1, this.buttonWidth, this.activity.getResources().getDisplayMetrics()));
      this.confirmButton.setHeight((int)TypedValue.applyDimension(1, this.buttonHeight, this.activity.getResources().getDisplayMetrics()));

      this.confirmButton.getHeight();
      // Each call returns new drawables, so the two buttons never share one instance.
      this.confirmButton.setBackgroundDrawable(createConfirmBackground());
      this.confirmButton.setText("确  认");
      this.confirmButton.setTextSize(1, this.buttonTextSize);
      this.confirmButton.setTextColor(-1);
      this.confirmButton.setLayoutParams(localLayoutParams3);
      localLinearLayout5.addView(this.confirmButton);

      this.cancelButton = new Button(paramActivity);
      this.cancelButton.setPadding(1, 1, 1, 1);
      this.cancelButton.setText("取  消");
      this.cancelButton.setTextSize(1, this.buttonTextSize);
      this.cancelButton.setTextColor(-1);
      this.cancelButton.setWidth((int)TypedValue.applyDimension(1, this.buttonWidth, this.activity.getResources().getDisplayMetrics()));
      this.cancelButton.setHeight((int)TypedValue.applyDimension(1, this.buttonHeight, this.activity.getResources().getDisplayMetrics()));

      this.cancelButton.getHeight();
      this.cancelButton.setBackgroundDrawable(createConfirmBackground());
      this.cancelButton.setLayoutParams(localLayoutParams3);
      localLinearLayout5.addView(this.cancelButton);
      localLinearLayout3.addView(localLinearLayout5);

      this.rootLayout.addView(localLinearLayout3);
      this.scrollView.addView(this.rootLayout);
    }
    else
    {
      // Single-column case: a 720-pixel-wide display gives a 648-pixel dialog.
      this.dialogWidth = ((int)(localDisplayMetrics.widthPixels * 0.9D));
      this.scrollView = new ScrollView(paramActivity);
      this.rootLayout = new LinearLayout(paramActivity);
      this.rootLayout.setOrientation(1);
      this.rootLayout.setGravity(17);
      this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
      this.rootLayout.setPadding(0, 0, 0, 0);
      // Order from top: icon, answer row, optional quantity row, password row, keypad, button bar.
      this.rootLayout.addView(buildIcon(paramActivity));
      this.rootLayout.addView(buildAnswerRow(paramActivity));
      if (this.showQuantity)
        this.rootLayout.addView(buildQuantityRow(paramActivity, paramBillingDialog.getDialogStyle()));
      LinearLayout localLinearLayout3 = buildPasswordRow(paramActivity);
      this.rootLayout.addView(localLinearLayout3);
      if (!this.expanded) {
        localLinearLayout3.setVisibility(8);
      }
      // buildKeypad returns a TableLayout, which is a LinearLayout subclass, so it fits this
      // variable.
      LinearLayout localLinearLayout2 = buildKeypad(paramActivity);
      this.rootLayout.addView(localLinearLayout2);
      if (!this.expanded) {
        localLinearLayout2.setVisibility(8);
      }
      LinearLayout localLinearLayout1 = new LinearLayout(paramActivity);
      localLinearLayout1.setOrientation(0);
      localLinearLayout1.setGravity(17);
      localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      // Zero radii on the first two corners leave the bar's top square while its bottom keeps the
      // fixed rounding of 5.
      localLinearLayout1.setBackgroundDrawable(createRoundedBackground(0.0F, 0.0F, -2171170));
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams2.weight = 1.0F;
      localLayoutParams2.setMargins(10, 5, 10, 5);
      this.confirmButton = new Button(paramActivity);
      this.confirmButton.setWidth((int)TypedValue.applyDimension(1, this.buttonWidth, this.activity.getResources().getDisplayMetrics()));
      this.confirmButton.setHeight((int)TypedValue.applyDimension(1, this.buttonHeight, this.activity.getResources().getDisplayMetrics()));

      this.confirmButton.getHeight();
      this.confirmButton.setBackgroundDrawable(createConfirmBackground());
      this.confirmButton.setPadding(1, 1, 1, 1);
      this.confirmButton.setText("确  认");
      this.confirmButton.setTextSize(1, this.buttonTextSize);
      this.confirmButton.setTextColor(-1);
      this.confirmButton.setLayoutParams(localLayoutParams2);
      localLinearLayout1.addView(this.confirmButton);

      this.cancelButton = new Button(paramActivity);
      this.cancelButton.setPadding(1, 1, 1, 1);
      this.cancelButton.setText("取  消");
      this.cancelButton.setTextSize(1, this.buttonTextSize);
      this.cancelButton.setTextColor(-1);
      this.cancelButton.setWidth((int)TypedValue.applyDimension(1, this.buttonWidth, this.activity.getResources().getDisplayMetrics()));
      this.cancelButton.setHeight((int)TypedValue.applyDimension(1, this.buttonHeight, this.activity.getResources().getDisplayMetrics()));

      this.cancelButton.getHeight();
      this.cancelButton.setBackgroundDrawable(createConfirmBackground());
      this.cancelButton.setLayoutParams(localLayoutParams2);
      localLinearLayout1.addView(this.cancelButton);
      this.rootLayout.addView(localLinearLayout1);
      this.scrollView.addView(this.rootLayout);
    }
  }
  /**
   * Builds a filled rounded rectangle; the two arguments set the top-left and top-right radii, and
   * the bottom corners are fixed at 5. Null inset and inner radii give a solid shape with no hole.
   */
  private static Drawable createRoundedBackground(float paramFloat1, float paramFloat2, int paramInt) {
    float[] arrayOfFloat = { paramFloat1, paramFloat1, paramFloat2, paramFloat2, 5.0F, 5.0F, 5.0F, 5.0F };
    ShapeDrawable localShapeDrawable = new ShapeDrawable(new RoundRectShape(arrayOfFloat, null, null));
    localShapeDrawable.getPaint().setColor(paramInt);
    return localShapeDrawable;
  }

  /**
   * Shows the BillingDialog's image, scaled down to fit its bounds but never enlarged.
   */
  private ImageView buildIcon(Activity paramActivity) {
    ImageView localImageView = new ImageView(paramActivity);
    localImageView.setImageBitmap(this.icon);
    localImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    localImageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
    localImageView.setPadding(5, 5, 5, 5);
    return localImageView;
  }

  /**
   * The int shown comes from BillingDialog.getDialogStyle; it sits in a read-only TextView with id
   * 2 whose text getQuantity reads back.
   */
  private LinearLayout buildQuantityRow(Activity paramActivity, int paramInt) {
    LinearLayout localLinearLayout = new LinearLayout(paramActivity);
    localLinearLayout.setOrientation(0);
    localLinearLayout.setGravity(3);
    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

    TextView localTextView = new TextView(paramActivity);
    localTextView.setText("订购数量:   ");
    localTextView.setTextSize(1, this.labelTextSize);
    localTextView.setTextColor(-16777216);
    localLinearLayout.addView(localTextView);

    this.quantityView = new TextView(paramActivity);
    this.quantityView.setId(2);
    this.quantityView.setText(String.valueOf(paramInt));
    this.quantityView.setTextSize(1, this.buttonTextSize);
    this.quantityView.setGravity(17);

    this.quantityView.setTextColor(-16776961);
    this.quantityView.setWidth((int)TypedValue.applyDimension(1, this.fieldWidth, this.activity.getResources().getDisplayMetrics()));
    localLinearLayout.addView(this.quantityView);

    return localLinearLayout;
  }

  /**
   * The answer field is a plain EditText with id 0 that getAnswer reads.
   */
  private LinearLayout buildAnswerRow(Activity paramActivity) {
    LinearLayout localLinearLayout = new LinearLayout(paramActivity);
    localLinearLayout.setOrientation(0);
    localLinearLayout.setGravity(3);

    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

    TextView localTextView = new TextView(paramActivity);
    localTextView.setText("请输入答案: ");
    localTextView.setTextSize(1, this.labelTextSize);

    localTextView.setTextColor(-16777216);
    localLinearLayout.addView(localTextView);

    this.answerField = new EditText(paramActivity);
    this.answerField.setId(0);
    this.answerField.setWidth((int)TypedValue.applyDimension(1, this.fieldWidth, this.activity.getResources().getDisplayMetrics()));
    localLinearLayout.addView(this.answerField);

    return localLinearLayout;
  }

  /**
   * The password field gets id 1, which FocusListener and TouchListener test before hiding the
   * soft keyboard, and PasswordTransformationMethod masks its text.
   */
  private LinearLayout buildPasswordRow(Activity paramActivity) {
    LinearLayout localLinearLayout = new LinearLayout(paramActivity);
    localLinearLayout.setOrientation(0);
    localLinearLayout.setGravity(3);

    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

    TextView localTextView = new TextView(paramActivity);
    localTextView.setText("支付密码:   ");
    localTextView.setTextSize(1, this.labelTextSize);
    localTextView.setTextColor(-16777216);
    localLinearLayout.addView(localTextView);

    this.passwordField = new EditText(paramActivity);
    this.passwordField.setId(1);
    this.passwordField.setWidth((int)TypedValue.applyDimension(1, this.fieldWidth, this.activity.getResources().getDisplayMetrics()));

    // No system keyboard; input comes from the on-screen keypad only
    this.passwordField.setInputType(0);
    this.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

    this.passwordField.setOnFocusChangeListener(this.focusListener);
    this.passwordField.setOnTouchListener(this.touchListener);
    localLinearLayout.addView(this.passwordField);

    return localLinearLayout;
  }

  /**
   * Builds the six-column keypad: a hint row across all columns, then two rows of five shuffled
   * digits, with backspace ending the first row and clear the second.
   */
  private TableLayout buildKeypad(Activity paramActivity)
  {
    TableLayout localTableLayout = new TableLayout(paramActivity);
    localTableLayout.setPadding(10, 2, 10, 2);
    localTableLayout.setFocusable(false);
    localTableLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

    localTableLayout.setStretchAllColumns(true);
    // One TableRow.LayoutParams with weight 1 is shared by every key, so all columns take equal
    // width.
    TableLayout.LayoutParams localLayoutParams1 = new TableLayout.LayoutParams(-1, -1, 1.0F);

    TableRow.LayoutParams localLayoutParams2 = new TableRow.LayoutParams(-2, -2, 1.0F);

    localLayoutParams2.leftMargin = 2;
    localLayoutParams2.rightMargin = 2;
    localLayoutParams2.topMargin = 1;
    localLayoutParams2.bottomMargin = 1;

    TableRow.LayoutParams localLayoutParams3 = new TableRow.LayoutParams(-2, -2);

    // Span 6 matches the five digits plus one action key in each row below.
    localLayoutParams3.span = 6;
    TableRow localTableRow = new TableRow(paramActivity);
    TextView localTextView = new TextView(paramActivity);
    localTextView.setText("为了您的帐户安全请使用软键盘");
    localTextView.setTextColor(-16777216);
    localTextView.setTextSize(1, this.labelTextSize);

    localTextView.setBackgroundColor(-2697514);
    localTableRow.addView(localTextView, localLayoutParams3);
    LinkedList localLinkedList = new LinkedList();
    // Each digit button's label is its own digit, which DigitClickListener maps to a key code.
    for (int i = 0; i < 10; i++) {
      Button localButton = new Button(paramActivity);
      localButton.setHeight((int)TypedValue.applyDimension(1, this.digitHeight, this.activity.getResources().getDisplayMetrics()));

      localButton.setPadding(1, 1, 1, 1);
      localButton.getHeight();
      localButton.setBackgroundDrawable(createKeyBackground());
      localButton.setTextColor(-16777216);
      localButton.setText(String.valueOf(i));
      localButton.setOnClickListener(this.digitListener);
      localButton.setTextSize(1, this.buttonTextSize);
      localLinkedList.add(localButton);
    }
    TableRow localTableRow1 = new TableRow(paramActivity);
    localTableRow1.setBackgroundColor(-1);
    TableRow localTableRow2 = new TableRow(paramActivity);
    localTableRow2.setBackgroundColor(-1);
    // Place the digit keys in random order
    Random localRandom = new Random();
    for (int i = 0; i < 10; i++) {
      // Removing a random index from the keys still left gives a uniform shuffle: the first pick
      // chooses among 10 keys and the last among 1, where nextInt(1) always returns 0. Picks 0 to
      // 4 fill the first row and 5 to 9 the second.
      Button localButton = (Button)localLinkedList.remove(localRandom.nextInt(10 - i));
      if (i < 5)
        localTableRow1.addView(localButton, localLayoutParams2);
      else {
        localTableRow2.addView(localButton, localLayoutParams2);
      }
    }
    // Backspace and clear are added after the digits, so they always end their rows.
    Button localButton = new Button(paramActivity);
    localButton.setHeight((int)TypedValue.applyDimension(1, this.digitHeight, this.activity.getResources().getDisplayMetrics()));

    localButton.setPadding(1, 1, 1, 1);

    localButton.getHeight();
    localButton.setBackgroundDrawable(createKeyBackground());
    localButton.setText("更正");
    localButton.setTextSize(1, this.buttonTextSize);
    localButton.setOnClickListener(this.correctListener);
    localTableRow1.addView(localButton, localLayoutParams2);
    localButton = new Button(paramActivity);
    localButton.setHeight((int)TypedValue.applyDimension(1, this.digitHeight, this.activity.getResources().getDisplayMetrics()));

    localButton.setPadding(1, 1, 1, 1);

    localButton.getHeight();
    localButton.setBackgroundDrawable(createKeyBackground());
    localButton.setText("清除");
    localButton.setTextSize(1, this.buttonTextSize);
    localButton.setOnClickListener(this.clearListener);
    localTableRow2.addView(localButton, localLayoutParams2);
    localTableLayout.addView(localTableRow, localLayoutParams1);
    localTableLayout.addView(localTableRow1, localLayoutParams1);
    localTableLayout.addView(localTableRow2, localLayoutParams1);
    return localTableLayout;
  }

  /**
   * Same as buildKeypad but four columns wide for the landscape layout, with three digit rows and
   * wrap-content height.
   */
  private TableLayout buildCompactKeypad(Activity paramActivity) {
    TableLayout localTableLayout = new TableLayout(paramActivity);
    localTableLayout.setPadding(2, 2, 2, 2);
    localTableLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));

    localTableLayout.setStretchAllColumns(true);
    TableLayout.LayoutParams localLayoutParams1 = new TableLayout.LayoutParams(-1, -1, 1.0F);

    TableRow.LayoutParams localLayoutParams2 = new TableRow.LayoutParams(-2, -2, 1.0F);

    localLayoutParams2.leftMargin = 2;
    localLayoutParams2.rightMargin = 2;
    localLayoutParams2.topMargin = 1;
    localLayoutParams2.bottomMargin = 1;

    TableRow.LayoutParams localLayoutParams3 = new TableRow.LayoutParams(-2, -2);

    // Span 4 matches the widest row: four digits in the first, three digits plus backspace or
    // clear in the others.
    localLayoutParams3.span = 4;
    TableRow localTableRow = new TableRow(paramActivity);
    TextView localTextView = new TextView(paramActivity);
    localTextView.setText("为了您的帐户安全请使用软键盘");
    localTextView.setTextColor(-16777216);
    localTextView.setTextSize(1, this.labelTextSize);
    localTextView.setBackgroundColor(-2697514);
    localTableRow.addView(localTextView, localLayoutParams3);

    LinkedList localLinkedList = new LinkedList();
    for (int i = 0; i < 10; i++) {
      Button localButton = new Button(paramActivity);
      localButton.setHeight((int)TypedValue.applyDimension(1, this.digitHeight, this.activity.getResources().getDisplayMetrics()));

      localButton.getHeight();
      localButton.setBackgroundDrawable(createKeyBackground());
      localButton.setPadding(1, 1, 1, 1);
      localButton.setTextColor(-16777216);
      localButton.setText(String.valueOf(i));
      localButton.setOnClickListener(this.digitListener);
      localButton.setTextSize(1, this.buttonTextSize);
      localLinkedList.add(localButton);
    }
    TableRow localTableRow1 = new TableRow(paramActivity);
    localTableRow1.setBackgroundColor(-1);
    TableRow localTableRow2 = new TableRow(paramActivity);
    localTableRow2.setBackgroundColor(-1);
    TableRow localTableRow3 = new TableRow(paramActivity);
    localTableRow3.setBackgroundColor(-1);
    // Place the digit keys in random order
    Random localRandom = new Random();
    for (int i = 0; i < 10; i++) {
      // Same shuffle; picks 0 to 3 go to the first row, 4 to 6 to the second and 7 to 9 to the
      // third, so the seventh pick (i = 6) lands in the second row.
      Button localButton = (Button)localLinkedList.remove(localRandom.nextInt(10 - i));
      if (i < 4)
        localTableRow1.addView(localButton, localLayoutParams2);
      else if (i < 7)
        localTableRow2.addView(localButton, localLayoutParams2);
      else {
        localTableRow3.addView(localButton, localLayoutParams2);
      }
    }
    Button localButton = new Button(paramActivity);
    localButton.setHeight((int)TypedValue.applyDimension(1, this.digitHeight, this.activity.getResources().getDisplayMetrics()));

    localButton.setPadding(1, 1, 1, 1);

    localButton.getHeight();
    localButton.setBackgroundDrawable(createKeyBackground());
    localButton.setText("更正");
    localButton.setTextSize(1, this.buttonTextSize);
    localButton.setOnClickListener(this.correctListener);
    localTableRow2.addView(localButton, localLayoutParams2);
    localButton = new Button(paramActivity);
    localButton.setHeight((int)TypedValue.applyDimension(1, this.digitHeight, this.activity.getResources().getDisplayMetrics()));

    localButton.setPadding(1, 1, 1, 1);

    localButton.getHeight();
    localButton.setBackgroundDrawable(createKeyBackground());
    localButton.setText("清除");
    localButton.setTextSize(1, this.buttonTextSize);
    localButton.setOnClickListener(this.clearListener);
    localTableRow3.addView(localButton, localLayoutParams2);
    localTableLayout.addView(localTableRow, localLayoutParams1);
    localTableLayout.addView(localTableRow1, localLayoutParams1);
    localTableLayout.addView(localTableRow2, localLayoutParams1);
    localTableLayout.addView(localTableRow3, localLayoutParams1);
    return localTableLayout;
  }
  /**
   * Builds the confirm and cancel background: a gradient with a 2-pixel stroke and corners of 5 by
   * default, and a second gradient for the two listed states. StateListDrawable uses the first
   * entry whose states match, so the empty state set must stay last or it would hide the other
   * two.
   */
  private static Drawable createConfirmBackground() {
    GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -7035456, -10192495 });

    localGradientDrawable1.setStroke(2, -5720374);
    localGradientDrawable1.setShape(0);
    localGradientDrawable1.setCornerRadii(new float[] { 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F });
    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -202578, -216231 });

    localGradientDrawable2.setStroke(2, -5720374);
    localGradientDrawable2.setShape(0);
    localGradientDrawable2.setCornerRadii(new float[] { 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F });
    StateListDrawable localStateListDrawable = new StateListDrawable();
    localStateListDrawable.addState(new int[] { 16842919 }, localGradientDrawable2);
    localStateListDrawable.addState(new int[] { 16842908 }, localGradientDrawable2);
    localStateListDrawable.addState(new int[0], localGradientDrawable1);
    return localStateListDrawable;
  }
  /**
   * Same state order as createConfirmBackground, but with a 1-pixel stroke and corners of 2 for
   * the keypad keys.
   */
  private static Drawable createKeyBackground() {
    GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -197380, -5723992 });

    localGradientDrawable1.setStroke(1, -5197648);
    localGradientDrawable1.setShape(0);
    localGradientDrawable1.setCornerRadii(new float[] { 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F });
    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -202578, -216231 });

    localGradientDrawable2.setStroke(1, -5197648);
    localGradientDrawable2.setShape(0);
    localGradientDrawable2.setCornerRadii(new float[] { 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F });
    StateListDrawable localStateListDrawable = new StateListDrawable();
    localStateListDrawable.addState(new int[] { 16842919 }, localGradientDrawable2);
    localStateListDrawable.addState(new int[] { 16842908 }, localGradientDrawable2);
    localStateListDrawable.addState(new int[0], localGradientDrawable1);
    return localStateListDrawable;
  }

  /**
   * Returns the product id read at construction.
   */
  public final String getTitle() {
    return this.title;
  }
  /**
   * The buttons exist once construction ends, so this works at any time after it; a new listener
   * replaces the earlier one.
   */
  public final void setConfirmListener(View.OnClickListener paramOnClickListener) {
    this.confirmButton.setOnClickListener(paramOnClickListener);
  }
  /**
   * Returns the order id read at construction.
   */
  public final String getMessage() {
    return this.message;
  }
  public final void setCancelListener(View.OnClickListener paramOnClickListener) {
    this.cancelButton.setOnClickListener(paramOnClickListener);
  }
  /**
   * True exactly when the quantity row was built.
   */
  public final boolean getShowQuantity() {
    return this.showQuantity;
  }

  /**
   * Wraps the prebuilt scrollView in a new Dialog; requestFeature must run before setContentView,
   * because Android rejects it once content is set. setCancelable(false) stops the back key from
   * cancelling the dialog.
   */
  public final Dialog createDialog()
  {
    Dialog localDialog = new Dialog(this.activity);
    localDialog.getWindow().requestFeature(1);
    localDialog.getWindow().setBackgroundDrawable(createRoundedBackground(5.0F, 5.0F, -1));

    localDialog.setContentView(this.scrollView);
    localDialog.setCancelable(false);
    // Width is dialogWidth from the constructor; the height wraps the content.
    localDialog.getWindow().setLayout(this.dialogWidth, -2);
    return localDialog;
  }

  /**
   * Returns the field's text as typed, with no trimming or checks.
   */
  public final String getAnswer()
  {
    return this.answerField.getText().toString();
  }

  public final String getPassword()
  {
    return this.passwordField.getText().toString();
  }

  /**
   * Returns "1" when showQuantity is false, because quantityView is only created by
   * buildQuantityRow.
   */
  public final String getQuantity()
  {
    if (this.showQuantity) {
      return this.quantityView.getText().toString();
    }
    return "1";
  }
}
