/*
 * Implements an on-screen keyboard as a vertical LinearLayout that holds an optional single-line
 * EditText above a swappable container of key views inflated from a layout resource. A subclass
 * puts its key layout in container and then calls init, which binds every key it finds to this
 * view's click handler and adds the views. The static create builds the stock variant without its
 * own text field, so the caller then supplies one through setEditText. Key clicks flow into
 * onClick, which inserts the key's label at the cursor, deletes the character before it, or swaps
 * the container for another layout and rebinds the keys; the OK key runs the listener given to
 * setOkListener instead.
 */
package com.galvizo.yicai.info.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

/**
 * Acts as the click listener of its own keys, so any key that onClick should handle must be
 * registered through bindViews.
 */
public class VEditBox extends LinearLayout implements View.OnClickListener
{

    /**
     * Current key layout, set by a subclass before init and replaced in onClick when the layout
     * switches; every key field is looked up inside it, so it must be non-null before bindViews
     * runs.
     */
    protected ViewGroup container;

    public VEditBox(Context context) {
        super(context);
        // Children stack top to bottom, which places the edit text above the keys.
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public VEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Returns a box with the stock key layout and no edit text of its own; keys do nothing until
     * setEditText is called, because onClick ignores clicks while editText is null. The context
     * must be an Activity, since init casts it to inflate layouts.
     */
    public static VEditBox create(Context context) {
        VEditBox v = new VEditBoxStock(context);
        v.init(false);
        return v;
    }

    /**
     * Field the keys write into, either inflated by init or supplied through setEditText; while it
     * is null, onClick does nothing.
     */
    protected EditText editText;

    /**
     * Looks up each known key id in the current container and registers this view as its listener.
     * Ids missing from the layout leave their field null and are skipped, so one method serves the
     * stock, letter, upper- and lower-case layouts. It runs again after each layout switch, which
     * also resets the fields of keys the new layout lacks to null.
     */
    private void bindViews() {
        digit0Button = (TextView) container.findViewById(R.id.letter_0);
        if (null != digit0Button)
            digit0Button.setOnClickListener(this);

        digit1Button = (TextView) container.findViewById(R.id.letter_1);
        if (null != digit1Button)
            digit1Button.setOnClickListener(this);

        digit2Button = (TextView) container.findViewById(R.id.letter_2);
        if (null != digit2Button)
            digit2Button.setOnClickListener(this);

        digit3Button = (TextView) container.findViewById(R.id.letter_3);
        if (null != digit3Button)
            digit3Button.setOnClickListener(this);

        digit4Button = (TextView) container.findViewById(R.id.letter_4);
        if (null != digit4Button)
            digit4Button.setOnClickListener(this);

        digit5Button = (TextView) container.findViewById(R.id.letter_5);
        if (null != digit5Button)
            digit5Button.setOnClickListener(this);

        digit6Button = (TextView) container.findViewById(R.id.letter_6);
        if (null != digit6Button)
            digit6Button.setOnClickListener(this);

        digit7Button = (TextView) container.findViewById(R.id.letter_7);
        if (null != digit7Button)
            digit7Button.setOnClickListener(this);

        digit8Button = (TextView) container.findViewById(R.id.letter_8);
        if (null != digit8Button)
            digit8Button.setOnClickListener(this);

        digit9Button = (TextView) container.findViewById(R.id.letter_9);
        if (null != digit9Button)
            digit9Button.setOnClickListener(this);

        stock600Button = (TextView) container.findViewById(R.id.letter_600);
        if (null != stock600Button)
            stock600Button.setOnClickListener(this);

        stock000Button = (TextView) container.findViewById(R.id.letter_000);
        if (null != stock000Button)
            stock000Button.setOnClickListener(this);

        stock300Button = (TextView) container.findViewById(R.id.letter_300);
        if (null != stock300Button)
            stock300Button.setOnClickListener(this);

        stock601Button = (TextView) container.findViewById(R.id.letter_601);
        if (null != stock601Button)
            stock601Button.setOnClickListener(this);

        stock000Button = (TextView) container.findViewById(R.id.letter_000);
        if (null != stock000Button)
            stock000Button.setOnClickListener(this);

        stock00Button = (TextView) container.findViewById(R.id.letter_00);
        if (null != stock00Button)
            stock00Button.setOnClickListener(this);

        stock002Button = (TextView) container.findViewById(R.id.letter_002);
        if (null != stock002Button)
            stock002Button.setOnClickListener(this);

        letterAButton = (TextView) container.findViewById(R.id.letter_a);
        if (null != letterAButton)
            letterAButton.setOnClickListener(this);

        letterBButton = (TextView) container.findViewById(R.id.letter_b);
        if (null != letterBButton)
            letterBButton.setOnClickListener(this);

        letterCButton = (TextView) container.findViewById(R.id.letter_c);
        if (null != letterCButton)
            letterCButton.setOnClickListener(this);

        letterDButton = (TextView) container.findViewById(R.id.letter_d);
        if (null != letterDButton)
            letterDButton.setOnClickListener(this);

        letterEButton = (TextView) container.findViewById(R.id.letter_e);
        if (null != letterEButton)
            letterEButton.setOnClickListener(this);

        letterFButton = (TextView) container.findViewById(R.id.letter_f);
        if (null != letterFButton)
            letterFButton.setOnClickListener(this);

        letterGButton = (TextView) container.findViewById(R.id.letter_g);
        if (null != letterGButton)
            letterGButton.setOnClickListener(this);

        letterHButton = (TextView) container.findViewById(R.id.letter_h);
        if (null != letterHButton)
            letterHButton.setOnClickListener(this);

        letterIButton = (TextView) container.findViewById(R.id.letter_i);
        if (null != letterIButton)
            letterIButton.setOnClickListener(this);

        letterJButton = (TextView) container.findViewById(R.id.letter_j);
        if (null != letterJButton)
            letterJButton.setOnClickListener(this);

        letterKButton = (TextView) container.findViewById(R.id.letter_k);
        if (null != letterKButton)
            letterKButton.setOnClickListener(this);

        letterLButton = (TextView) container.findViewById(R.id.letter_l);
        if (null != letterLButton)
            letterLButton.setOnClickListener(this);

        letterMButton = (TextView) container.findViewById(R.id.letter_m);
        if (null != letterMButton)
            letterMButton.setOnClickListener(this);

        letterNButton = (TextView) container.findViewById(R.id.letter_n);
        if (null != letterNButton)
            letterNButton.setOnClickListener(this);

        letterOButton = (TextView) container.findViewById(R.id.letter_o);
        if (null != letterOButton)
            letterOButton.setOnClickListener(this);

        letterPButton = (TextView) container.findViewById(R.id.letter_p);
        if (null != letterPButton)
            letterPButton.setOnClickListener(this);

        letterQButton = (TextView) container.findViewById(R.id.letter_q);
        if (null != letterQButton)
            letterQButton.setOnClickListener(this);

        letterRButton = (TextView) container.findViewById(R.id.letter_r);
        if (null != letterRButton)
            letterRButton.setOnClickListener(this);

        letterSButton = (TextView) container.findViewById(R.id.letter_s);
        if (null != letterSButton)
            letterSButton.setOnClickListener(this);

        letterTButton = (TextView) container.findViewById(R.id.letter_t);
        if (null != letterTButton)
            letterTButton.setOnClickListener(this);

        letterUButton = (TextView) container.findViewById(R.id.letter_u);
        if (null != letterUButton)
            letterUButton.setOnClickListener(this);

        letterVButton = (TextView) container.findViewById(R.id.letter_v);
        if (null != letterVButton)
            letterVButton.setOnClickListener(this);

        letterWButton = (TextView) container.findViewById(R.id.letter_w);
        if (null != letterWButton)
            letterWButton.setOnClickListener(this);

        letterXButton = (TextView) container.findViewById(R.id.letter_x);
        if (null != letterXButton)
            letterXButton.setOnClickListener(this);

        letterYButton = (TextView) container.findViewById(R.id.letter_y);
        if (null != letterYButton)
            letterYButton.setOnClickListener(this);

        letterZButton = (TextView) container.findViewById(R.id.letter_z);
        if (null != letterZButton)
            letterZButton.setOnClickListener(this);

        letterA1Button = (TextView) container.findViewById(R.id.letter_a1);
        if (null != letterA1Button)
            letterA1Button.setOnClickListener(this);

        letterB1Button = (TextView) container.findViewById(R.id.letter_b1);
        if (null != letterB1Button)
            letterB1Button.setOnClickListener(this);

        letterC1Button = (TextView) container.findViewById(R.id.letter_c1);
        if (null != letterC1Button)
            letterC1Button.setOnClickListener(this);

        letterD1Button = (TextView) container.findViewById(R.id.letter_d1);
        if (null != letterD1Button)
            letterD1Button.setOnClickListener(this);

        letterE1Button = (TextView) container.findViewById(R.id.letter_e1);
        if (null != letterE1Button)
            letterE1Button.setOnClickListener(this);

        letterF1Button = (TextView) container.findViewById(R.id.letter_f1);
        if (null != letterF1Button)
            letterF1Button.setOnClickListener(this);

        letterG1Button = (TextView) container.findViewById(R.id.letter_g1);
        if (null != letterG1Button)
            letterG1Button.setOnClickListener(this);

        letterH1Button = (TextView) container.findViewById(R.id.letter_h1);
        if (null != letterH1Button)
            letterH1Button.setOnClickListener(this);

        letterI1Button = (TextView) container.findViewById(R.id.letter_i1);
        if (null != letterI1Button)
            letterI1Button.setOnClickListener(this);

        letterJ1Button = (TextView) container.findViewById(R.id.letter_j1);
        if (null != letterJ1Button)
            letterJ1Button.setOnClickListener(this);

        letterK1Button = (TextView) container.findViewById(R.id.letter_k1);
        if (null != letterK1Button)
            letterK1Button.setOnClickListener(this);

        letterL1Button = (TextView) container.findViewById(R.id.letter_l1);
        if (null != letterL1Button)
            letterL1Button.setOnClickListener(this);

        letterM1Button = (TextView) container.findViewById(R.id.letter_m1);
        if (null != letterM1Button)
            letterM1Button.setOnClickListener(this);

        letterN1Button = (TextView) container.findViewById(R.id.letter_n1);
        if (null != letterN1Button)
            letterN1Button.setOnClickListener(this);

        letterO1Button = (TextView) container.findViewById(R.id.letter_o1);
        if (null != letterO1Button)
            letterO1Button.setOnClickListener(this);

        letterP1Button = (TextView) container.findViewById(R.id.letter_p1);
        if (null != letterP1Button)
            letterP1Button.setOnClickListener(this);

        letterQ1Button = (TextView) container.findViewById(R.id.letter_q1);
        if (null != letterQ1Button)
            letterQ1Button.setOnClickListener(this);

        letterR1Button = (TextView) container.findViewById(R.id.letter_r1);
        if (null != letterR1Button)
            letterR1Button.setOnClickListener(this);

        letterS1Button = (TextView) container.findViewById(R.id.letter_s1);
        if (null != letterS1Button)
            letterS1Button.setOnClickListener(this);

        letterT1Button = (TextView) container.findViewById(R.id.letter_t1);
        if (null != letterT1Button)
            letterT1Button.setOnClickListener(this);

        letterU1Button = (TextView) container.findViewById(R.id.letter_u1);
        if (null != letterU1Button)
            letterU1Button.setOnClickListener(this);

        letterV1Button = (TextView) container.findViewById(R.id.letter_v1);
        if (null != letterV1Button)
            letterV1Button.setOnClickListener(this);

        letterW1Button = (TextView) container.findViewById(R.id.letter_w1);
        if (null != letterW1Button)
            letterW1Button.setOnClickListener(this);

        letterX1Button = (TextView) container.findViewById(R.id.letter_x1);
        if (null != letterX1Button)
            letterX1Button.setOnClickListener(this);

        letterY1Button = (TextView) container.findViewById(R.id.letter_y1);
        if (null != letterY1Button)
            letterY1Button.setOnClickListener(this);

        letterZ1Button = (TextView) container.findViewById(R.id.letter_z1);
        if (null != letterZ1Button)
            letterZ1Button.setOnClickListener(this);

        toNumberButton = (TextView) container.findViewById(R.id.edt_123);
        if (null != toNumberButton)
            toNumberButton.setOnClickListener(this);

        toLetterButton = (TextView) container.findViewById(R.id.edt_abc);
        if (null != toLetterButton)
            toLetterButton.setOnClickListener(this);

        deleteButton = (TextView) container.findViewById(R.id.edt_delete);
        if (null != deleteButton)
            deleteButton.setOnClickListener(this);

        okButton = (TextView) container.findViewById(R.id.edt_ok);
        // The OK key gets okListener rather than this view, and only once a listener has been set;
        // because bindViews reruns after a layout switch, the stored listener is attached again to
        // the new OK key.
        if (null != okButton)
        {
            if (null != okListener)
                okButton.setOnClickListener(okListener);
        }
        upperCaseButton = (TextView) container.findViewById(R.id.letter_up);
        if (null != upperCaseButton)
            upperCaseButton.setOnClickListener(this);

        lowerCaseButton = (TextView) container.findViewById(R.id.letter_low);
        if (null != lowerCaseButton)
            lowerCaseButton.setOnClickListener(this);

        closeButton = (TextView) container.findViewById(R.id.edt_close);
        if (null != closeButton)
            closeButton.setOnClickListener(this);
    }

    /**
     * Fires the OK key's listener from code; does nothing when the current layout has no OK key.
     */
    final public void clickOk() {
        if (null != okButton)
            okButton.performClick();
    }

    /**
     * Kept so that bindViews can attach it again to the OK key of a freshly inflated layout.
     */
    protected View.OnClickListener okListener = null;

    /**
     * A null argument is ignored, leaving any earlier listener in place. When the OK key already
     * exists it is wired at once; otherwise the stored listener is attached by the next bindViews.
     */
    final public void setOkListener(View.OnClickListener v) {
        if (null != v) {
            if (null != okButton)
                okButton.setOnClickListener(v);
            okListener = v;
        }
    }

    /**
     * Points the keys at an outside EditText, which must be non-null, and moves its cursor to the
     * end. It also sets maxLength to 6, so insertText then accepts at most six characters: with
     * "60051" shown, a key "9" gives "600519" and any further key is refused.
     */
    final public void setEditText(EditText edt) {
        this.editText = edt;

        Editable t = editText.getText();
        if (null != t)
            editText.setSelection(editText.getText().length());

        maxLength = 6;
    }

    /**
     * Splices str into the text at the selection end and moves the cursor to the end of the
     * result, not just past the insert. For example, text "6001" with the cursor at 2 and str "9"
     * gives "60901" with the cursor at 5. A null or empty str, or a result longer than maxLength,
     * leaves the field untouched.
     */
    final public void insertText(String str) {
        if (null != editText) {

            String oldStr = "";
            String front = "";
            String last = "";

            // The selection end is the insertion point, so selected text is kept and str lands
            // after it rather than replacing it.
            int start = editText.getSelectionEnd();

            if (null != editText) {
                Editable txt = editText.getText();
                if (null != txt) {
                    oldStr = txt.toString();
                    front = oldStr.substring(0, start);
                    last = oldStr.substring(start, oldStr.length());
                }
            }

            final String newStr = front + str + last;

            // The length test runs on the finished string, so a key that would overflow changes
            // nothing; the null test comes first, so a null key is refused.
            if (null != str && !str.equals("") && newStr.length() <= maxLength) {
                editText.setText(newStr);

                start = 0;

                // The cursor position is read back from the field rather than taken from newStr,
                // so it follows any input filter the field applied in setText.
                Editable txt = editText.getEditableText();
                if (null != txt)
                    start = txt.toString().length();

                editText.setSelection(start);
            }
        }
    }

    /**
     * Does nothing unless a subclass has set container first. Binds the keys, clears any existing
     * children, and, when withEditText is true and no field is set yet, inflates a single-line
     * edit text limited to MAX_LENGTH characters with its cursor at the end. The field, if created
     * here, is added before the container so it sits above the keys.
     */
    protected void init(boolean withEditText) {
        if (null != container) {

            bindViews();

            // add textView
            this.removeAllViews();

            // Layouts are inflated through the Activity, so the context must be one or this cast
            // throws ClassCastException.
            Activity activity = (Activity) this.getContext();
            if (null == editText && withEditText) {
                editText = (EditText) activity.getLayoutInflater().inflate(
                        R.layout.edt_input, null);
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        MAX_LENGTH) });
                editText.setMaxLines(1);
                editText.setSelection(editText.getText().length());
                editText.setOnTouchListener(new EditBoxTouchBlocker(this));

                this.addView(editText);
            }

            if (null != container)
                this.addView(container);
        }
    }

    /**
     * Removes the one character before the selection end, then moves the cursor to the end of the
     * text; for example, "60051" with the cursor at 3 becomes "6051" with the cursor at 4. With
     * the cursor at 0 nothing is removed and the whole text is set back unchanged.
     */
    final public void deleteChar() {
        if (null != editText) {
            final String oldStr = editText.getText().toString();
            String fore = "", back = "";
            final int start = editText.getSelectionEnd();

            if (null != editText) {
                if ((start - 1) >= 0) {
                    fore = oldStr.substring(0, start - 1);
                    if (null == fore)
                        fore = "";
                }

                back = oldStr.substring(start, oldStr.length());
                if (null == back)
                    back = "";
            }

            final String newStr = fore + back;
            // A result longer than MAX_LENGTH (40) is not written back to the field.
            if (null != newStr && newStr.length() <= MAX_LENGTH) {
                editText.setText(newStr);

                if (newStr.length() <= MAX_LENGTH)
                    editText.setSelection(newStr.length());
                else
                    editText.setSelection(MAX_LENGTH);

            }
        }
    }

    protected int mode = 0;

    /**
     * Upper bound on the text length that insertText accepts; it is 40 until setEditText sets it
     * to 6.
     */
    protected int maxLength = 40;

    /**
     * The key fields are filled by bindViews from the current container and stay null for keys the
     * layout lacks; onClick tells keys apart by comparing the clicked view with them.
     */
    protected TextView toNumberButton = null;

    protected TextView toLetterButton = null;

    protected TextView closeButton = null;

    /**
     * Letter keys, plain and with the 1 suffix alike, insert their own label, so onClick needs no
     * branch per letter.
     */
    protected TextView letterAButton = null;

    protected TextView letterBButton = null;

    protected TextView letterCButton = null;

    protected TextView letterDButton = null;

    protected TextView letterEButton = null;

    protected TextView letterFButton = null;

    protected TextView letterGButton = null;

    protected TextView letterHButton = null;

    protected TextView letterIButton = null;

    protected TextView letterJButton = null;

    protected TextView letterKButton = null;

    protected TextView letterLButton = null;

    protected TextView letterMButton = null;

    protected TextView letterNButton = null;

    protected TextView letterOButton = null;

    protected TextView letterPButton = null;

    protected TextView letterQButton = null;

    protected TextView letterRButton = null;

    protected TextView letterSButton = null;

    protected TextView letterTButton = null;

    protected TextView letterUButton = null;

    protected TextView letterVButton = null;

    protected TextView letterWButton = null;

    protected TextView letterXButton = null;

    protected TextView letterYButton = null;

    protected TextView letterZButton = null;

    protected TextView letterA1Button = null;

    protected TextView letterB1Button = null;

    protected TextView letterC1Button = null;

    protected TextView letterD1Button = null;

    protected TextView letterE1Button = null;

    protected TextView letterF1Button = null;

    protected TextView letterG1Button = null;

    protected TextView letterH1Button = null;

    protected TextView letterI1Button = null;

    protected TextView letterJ1Button = null;

    protected TextView letterK1Button = null;

    protected TextView letterL1Button = null;

    protected TextView letterM1Button = null;

    protected TextView letterN1Button = null;

    protected TextView letterO1Button = null;

    protected TextView letterP1Button = null;

    protected TextView letterQ1Button = null;

    protected TextView letterR1Button = null;

    protected TextView letterS1Button = null;

    protected TextView letterT1Button = null;

    protected TextView letterU1Button = null;

    protected TextView letterV1Button = null;

    protected TextView letterW1Button = null;

    protected TextView letterX1Button = null;

    protected TextView letterY1Button = null;

    protected TextView letterZ1Button = null;

    protected TextView upperCaseButton = null;

    protected TextView lowerCaseButton = null;

    /**
     * Dispatches on which key fired: layout-switch keys replace the container, delete and close
     * act on the field and the keyboard, OK is left to its own listener, and any other key inserts
     * its displayed text. Nothing happens until an edit text is attached.
     */
    @Override
    public void onClick(View v) {
        if (null != editText) {
            // The cast holds because bindViews registers this listener only on TextView keys.
            TextView btn = (TextView) v;

            if (v.equals(toNumberButton) || v.equals(toLetterButton)
                    || v.equals(lowerCaseButton) || v.equals(upperCaseButton)) {

                // switch the keyboard layout and rebind its keys
                if (null != v) {
                    Activity activity = (Activity) this.getContext();

                    // The old layout is taken out before the new one is added, so the box never
                    // holds two keyboards at once.
                    removeView(container);
                    // The new layout fills the box and is added after the edit text, so it stays
                    // below it.
                    LayoutParams params = new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                    // Each switch key selects one layout: the number key loads the stock layout,
                    // the letter key the letter layout, and the case keys the upper- or lower-case
                    // letter layout.
                    if (v.equals(toNumberButton)) {
                        container = (ViewGroup) activity.getLayoutInflater()
                                .inflate(R.layout.edt_stock, null);
                        container.setLayoutParams(params);
                        this.addView(container);

                        toLetterButton = (TextView) container
                                .findViewById(R.id.edt_abc);
                    } else if (v.equals(toLetterButton)) {
                        container = (ViewGroup) activity.getLayoutInflater()
                                .inflate(R.layout.edt_letter, null);
                        container.setLayoutParams(params);
                        this.addView(container);

                        toNumberButton = (TextView) container
                                .findViewById(R.id.edt_123);
                    } else if (v.equals(upperCaseButton)) {
                        container = (ViewGroup) activity.getLayoutInflater()
                                .inflate(R.layout.edt_letter_up, null);
                        container.setLayoutParams(params);
                        this.addView(container);

                        lowerCaseButton = (TextView) container
                                .findViewById(R.id.letter_low);
                    } else if (v.equals(lowerCaseButton)) {
                        container = (ViewGroup) activity.getLayoutInflater()
                                .inflate(R.layout.edt_letter_low, null);
                        container.setLayoutParams(params);
                        this.addView(container);

                        upperCaseButton = (TextView) container
                                .findViewById(R.id.letter_up);
                    }

                    // Rebinding is required because the keys in the new container are fresh views
                    // with no listener; without it the keyboard would stop responding after a
                    // switch.
                    bindViews();
                }

            } else if (v.equals(deleteButton)) {
                deleteChar();
            } else if (v.equals(okButton)) {
                // handled by the OK listener
            } else if (v.equals(closeButton)) {
                // Close hides the keys by removing the container from the box, while the edit text
                // stays.
                removeView(container);
            } else {
                // Every remaining key, including the digit and multi-digit keys, inserts exactly
                // the label its layout shows.
                insertText(btn.getText().toString());
            }
        }
    }

    /**
     * Fixed limit used for the length filter on a field inflated by init and by deleteChar.
     */
    final protected static int MAX_LENGTH = 40;

    /**
     * Digit and multi-digit keys have no branch of their own and go through the generic insert
     * path in onClick.
     */
    protected TextView digit0Button;

    protected TextView digit1Button;

    protected TextView digit2Button;

    protected TextView digit3Button;

    protected TextView digit4Button;

    protected TextView digit5Button;

    protected TextView digit6Button;

    protected TextView digit7Button;

    protected TextView digit8Button;

    protected TextView digit9Button;

    protected TextView deleteButton;

    /**
     * Bound to okListener rather than to this view, so bindViews never routes OK clicks into
     * onClick.
     */
    protected TextView okButton;

    protected TextView stock600Button;

    protected TextView stock601Button;

    protected TextView stock300Button;

    protected TextView stock000Button;

    protected TextView stock002Button;

    protected TextView stock00Button;

}
