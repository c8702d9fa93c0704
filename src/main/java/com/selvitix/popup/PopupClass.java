/*
 * Builds and shows the app's modal popups. Each static method moves onto the activity's UI thread,
 * inflates a layout into a title-less, transparent, non-cancelable Dialog, and sets fonts on its
 * views. It then wires click listeners that report to one of this package's callback interfaces
 * before dismissing. No state is kept between calls; only the filter popup reads shared state,
 * taking its options and the selected filter text from the TTUserClass singleton. Input popups
 * validate their fields first and leave the dialog open, with an error shown, when validation
 * fails.
 */
package com.selvitix.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;
import com.selvitix.adapter.SongFilterAdapter;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.utility.Utility;

public class PopupClass {

    /**
     * Shows a title, a message and one button labelled with Btn1. Tapping the button runs the
     * callback, then closes the dialog.
     */
    public static void showPopupWithTitleMessageOneButton(Activity mContext,
                                                          String Btn1,
                                                          String title,
                                                          String message,
                                                          final PopupCallBackOneButton popupCallBackOneButton) {

        // Posting to the UI thread lets this be called from any thread; when already on the UI
        // thread, Activity.runOnUiThread runs the block immediately.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog customDialog = new Dialog(mContext);
                // The no-title feature has to be requested before setContentView, because Android
                // rejects window features once content has been added.
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background replaces the default dialog frame, so only the
                // inflated layout's own drawing is visible.
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Non-cancelable means back presses and outside taps do nothing, so every way this
                // dialog closes goes through a listener that calls back first.
                customDialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getApplicationContext().
                        getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the root view's layout_* attributes from the
                // XML are not applied.
                View view = layoutInflater.inflate(R.layout.popup_title_message_one_button, null);
                customDialog.setContentView(view);

                TextView tv_popup_title = (TextView)view.findViewById(R.id.tv_popup_title);
                TextView tv_popup_message = (TextView)view.findViewById(R.id.tv_popup_message);
                Button btn_1 = (Button)view.findViewById(R.id.btn_1);

                Typeface typeFaceBook = ResourcesCompat.getFont(mContext, R.font.gotham_book);
                Typeface typeFaceMedium = ResourcesCompat.getFont(mContext, R.font.gotham_medium);

                tv_popup_title.setTypeface(typeFaceMedium);
                tv_popup_message.setTypeface(typeFaceBook);
                btn_1.setTypeface(typeFaceBook);

                tv_popup_title.setText(title);
                tv_popup_message.setText(message);
                btn_1.setText(Btn1);

                // An empty title sets the title view to GONE rather than INVISIBLE, so no blank
                // gap is left above the message. The title must be non-null, since isEmpty is
                // called on it.
                if (title.isEmpty()) {
                    tv_popup_title.setVisibility(View.GONE);
                }

                btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before dismiss, so if the callback throws, the dialog
                        // stays on screen.
                        popupCallBackOneButton.onFirstButtonClick();
                        customDialog.dismiss();
                    }
                });


                // show() comes last, so every listener is already attached before the user can tap
                // anything.
                customDialog.show();
            }
        });
    }


    /**
     * Asks for an email address in a closable popup and passes it to onSubmitButtonClick only
     * after it passes validation.
     */
    public static void popWithForgotPassword(final Activity context, final PopUpCallBackForgotButton popUpCallBackForgotButton) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog customDialog = new Dialog(context);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().
                        getSystemService(context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.popup_forgot_password, null);
                customDialog.setContentView(view);

                // These ids must exist in popup_forgot_password; otherwise findViewById returns
                // null and the setTypeface calls below throw.
                ImageView iv_forgot_close = (ImageView) view.findViewById(R.id.iv_forgot_close);
                EditText et_email_forgot = (EditText) view.findViewById(R.id.et_email_forgot);
                Button btn_submit_forgot = (Button) view.findViewById(R.id.btn_submit_forgot);

                Typeface typeFaceBook = ResourcesCompat.getFont(context, R.font.gotham_book);
                Typeface typeFaceMedium = ResourcesCompat.getFont(context, R.font.gotham_medium);
                et_email_forgot.setTypeface(typeFaceBook);
                btn_submit_forgot.setTypeface(typeFaceMedium);

                iv_forgot_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing calls back before dismissing, so the caller learns the popup was
                        // abandoned and receives no text.
                        popUpCallBackForgotButton.onCloseButtonClick();
                        customDialog.dismiss();
                    }
                });

                btn_submit_forgot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Submitting goes through only when the field is non-empty and
                        // Utility.isValidEmailAddress accepts it. Any other input sets an inline
                        // error on the field and keeps the dialog open for another try.
                        if (!et_email_forgot.getText().toString().isEmpty() && Utility.isValidEmailAddress(et_email_forgot.getText().toString())) {

                            if(!Utility.isValidEmailAddress(et_email_forgot.getText().toString())) {
                                et_email_forgot.setError("Please enter valid email address");
                            } else {
                                // The text is passed exactly as typed, without trimming; the
                                // dialog is dismissed only after the callback returns.
                                popUpCallBackForgotButton.onSubmitButtonClick(et_email_forgot.getText().toString());

                                customDialog.dismiss();

                            }
                        } else {
                            // Empty input and rejected-format input both get this same message.
                            et_email_forgot.setError("Please enter registered EmailID");
                        }

                    }
                });


                customDialog.show();
            }
        });
    }


    /**
     * Collects the old and new passwords. Only emptiness is checked before the callback; no
     * length, match or difference check is made.
     */
    public static void popWithChangePassword(final Activity context, final PopUpCallBackTwoParameter popUpCallBackTwoParameter) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog customDialog = new Dialog(context);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().
                        getSystemService(context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.change_password, null);
                customDialog.setContentView(view);

                // These ids must exist in the change_password layout; otherwise the lookups return
                // null and styling them throws.
                ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
                EditText et_old_pass = (EditText) view.findViewById(R.id.et_old_pass);
                EditText et_new_pass = (EditText) view.findViewById(R.id.et_new_pass);
                Button btn_change_pass = (Button) view.findViewById(R.id.btn_change_pass);

                Typeface typeFaceBook = ResourcesCompat.getFont(context, R.font.gotham_book);
                Typeface typeFaceMedium = ResourcesCompat.getFont(context, R.font.gotham_medium);
                et_old_pass.setTypeface(typeFaceBook);
                et_new_pass.setTypeface(typeFaceBook);
                btn_change_pass.setTypeface(typeFaceMedium);

                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close icon reports through onCloseButtonClick and passes neither
                        // password.
                        popUpCallBackTwoParameter.onCloseButtonClick();
                        customDialog.dismiss();
                    }
                });

                btn_change_pass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The fields are checked in order, and only the first empty one gets an
                        // error. For example, with both fields empty, only the old-password field
                        // is flagged; the new-password field is flagged only once the old one is
                        // filled.
                        if (et_old_pass.getText().toString().isEmpty()) {
                            et_old_pass.setError("Please enter old password");
                        } else if (et_new_pass.getText().toString().isEmpty()) {
                            et_new_pass.setError("Please enter new password");
                        } else {
                            // Both strings reach the callback exactly as typed, with the old
                            // password first.
                            popUpCallBackTwoParameter.onSubmitButtonClick(et_old_pass.getText().toString(),et_new_pass.getText().toString());

                            customDialog.dismiss();
                        }

                    }
                });


                // The dialog is shown only after both listeners are attached.
                customDialog.show();
            }
        });
    }

    /**
     * Lists search options from the shared configuration and reports the chosen filter text on
     * Apply. Clear and the close icon both report through onClearButtonClick.
     */
    public static void popWithFilter(final Activity pContext, final PopUpCallBackFilterTwoButton popUpCallBackFilterTwoButton) {
        pContext.runOnUiThread(new Runnable() {
            public void run() {

                // The singleton supplies both the option list and filterText, which is the
                // selection read when Apply is tapped.
                final TTUserClass userClass = TTUserClass.getInstance();

                final Dialog customDialog = new Dialog(pContext);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) pContext.getApplicationContext().
                        getSystemService(pContext.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.popup_filter, null);
                customDialog.setContentView(view);

                // Views are looked up through the dialog, which works only after setContentView
                // above; the other popups search the inflated view directly, with the same result.
                ImageView iv_filter_close = (ImageView) customDialog.findViewById(R.id.iv_filter_close);
                final Button btn_clear = (Button) customDialog.findViewById(R.id.btn_clear);
                final Button btn_apply = (Button) customDialog.findViewById(R.id.btn_apply);

                Typeface typeFaceMedium = ResourcesCompat.getFont(pContext, R.font.gotham_medium);

                btn_apply.setTypeface(typeFaceMedium);
                btn_clear.setTypeface(typeFaceMedium);

                RecyclerView filter_recycler = (RecyclerView) customDialog.findViewById(R.id.filter_recycler);

                // The adapter takes the option list directly from the config object, and
                // LinearLayoutManager's default orientation gives a vertical, single-column list.
                SongFilterAdapter adapter = new SongFilterAdapter(pContext, userClass.getConfigObject().getSearchOptionList());
                filter_recycler.setLayoutManager(new LinearLayoutManager(pContext));
                filter_recycler.setAdapter(adapter);

                btn_apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // filterText is read from the singleton at click time, not from the
                        // adapter. This popup never writes or resets it, so it holds whatever was
                        // stored there before Apply was tapped.
                        System.out.println("you selected : " + userClass.filterText);
                        // An empty selection shows a short toast and keeps the dialog open, so
                        // Apply never calls back with an empty string.
                        if (userClass.filterText.isEmpty()) {
                            Toast.makeText(pContext, "Please select filter options", Toast.LENGTH_SHORT).show();
                        } else {
                            popUpCallBackFilterTwoButton.onApplyButtonClick(userClass.filterText);
                            customDialog.dismiss();

                        }

                    }
                });

                btn_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener leaves filterText unchanged; only the callback is
                        // notified.
                        popUpCallBackFilterTwoButton.onClearButtonClick();
                        customDialog.dismiss();
                    }
                });

                iv_filter_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close icon also reports a clear, so the caller cannot tell closing
                        // apart from clearing.
                        popUpCallBackFilterTwoButton.onClearButtonClick();
                        customDialog.dismiss();
                    }
                });


                // The dialog is shown only after the list is bound and all three listeners are
                // attached.
                customDialog.show();
            }
        });
    }

    /**
     * A confirm-style popup with a title, a message and two buttons. Button labels are not set
     * here, so the buttons show whatever text the inflated layout gives them.
     */
    public static void showPopupWithTitleMessageTwoButton(Activity mContext,
                                                          String title,
                                                          String message,
                                                          final PopupCallBackTwoButton popupCallBackTwoButton) {

        mContext.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog customDialog = new Dialog(mContext);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getApplicationContext().
                        getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.popup_title_message_two_button, null);
                customDialog.setContentView(view);


                TextView tv_popup_title = (TextView)view.findViewById(R.id.tv_popup_title);
                TextView tv_popup_message = (TextView)view.findViewById(R.id.tv_popup_message);
                Button btn_1 = (Button)view.findViewById(R.id.btn_1);
                Button btn_2 = (Button)view.findViewById(R.id.btn_2);

                Typeface typeFaceBook = ResourcesCompat.getFont(mContext, R.font.gotham_book);
                Typeface typeFaceMedium = ResourcesCompat.getFont(mContext, R.font.gotham_medium);

                // Only btn_1 gets a font here; btn_2 keeps the typeface from the layout.
                tv_popup_title.setTypeface(typeFaceMedium);
                tv_popup_message.setTypeface(typeFaceBook);
                btn_1.setTypeface(typeFaceBook);

                tv_popup_title.setText(title);
                tv_popup_message.setText(message);

                if (title.isEmpty()) {
                    tv_popup_title.setVisibility(View.GONE);
                }

                // btn_1 maps to onFirstButtonClick and btn_2 to onSecondButtonClick; each closes
                // the dialog after its callback returns.
                btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupCallBackTwoButton.onFirstButtonClick();
                        customDialog.dismiss();

                    }
                });

                btn_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                       popupCallBackTwoButton.onSecondButtonClick();
                        customDialog.dismiss();
                    }
                });


                // The dialog is shown only once both buttons are wired.
                customDialog.show();
            }
        });
    }

    /**
     * Same flow and callback as the two-button popup, but it inflates popup_logout, so only the
     * look differs.
     */
    public static void showPopupLogout(Activity mContext,
                                       String title,
                                       String message,
                                       final PopupCallBackTwoButton popupCallBackTwoButton) {

        mContext.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog customDialog = new Dialog(mContext);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getApplicationContext().
                        getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.popup_logout, null);
                customDialog.setContentView(view);


                TextView tv_popup_title = (TextView)view.findViewById(R.id.tv_popup_title);
                TextView tv_popup_message = (TextView)view.findViewById(R.id.tv_popup_message);
                Button btn_1 = (Button)view.findViewById(R.id.btn_1);
                Button btn_2 = (Button)view.findViewById(R.id.btn_2);

                Typeface typeFaceBook = ResourcesCompat.getFont(mContext, R.font.gotham_book);
                Typeface typeFaceMedium = ResourcesCompat.getFont(mContext, R.font.gotham_medium);

                tv_popup_title.setTypeface(typeFaceMedium);
                tv_popup_message.setTypeface(typeFaceBook);
                btn_1.setTypeface(typeFaceBook);

                tv_popup_title.setText(title);
                tv_popup_message.setText(message);

                // As in the other titled popups, an empty title removes the title view from the
                // layout.
                if (title.isEmpty()) {
                    tv_popup_title.setVisibility(View.GONE);
                }

                btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The first button's callback runs before the dialog closes, so the caller
                        // can act while the popup is still on screen.
                        popupCallBackTwoButton.onFirstButtonClick();

                        customDialog.dismiss();
                    }
                });

                btn_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The second button mirrors the first, reporting onSecondButtonClick and
                        // then dismissing.
                        popupCallBackTwoButton.onSecondButtonClick();
                        customDialog.dismiss();
                    }
                });


                customDialog.show();
            }
        });
    }


    /**
     * A close-or-buy popup that reuses the forgot-password callback type. Its message view gets a
     * font, but its text is left as the layout has it.
     */
    public static void popWithBuy(final Activity context, final PopUpCallBackForgotButton popUpCallBackForgotButton) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog customDialog = new Dialog(context);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                customDialog.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().
                        getSystemService(context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.popup_buy, null);
                customDialog.setContentView(view);

                // The close icon is looked up by the forgot-password id, so popup_buy must declare
                // a view with that id or this lookup returns null.
                ImageView iv_forgot_close = (ImageView) view.findViewById(R.id.iv_forgot_close);

                TextView tv_popup_message = (TextView) view.findViewById(R.id.tv_popup_message);
                Button btn_buy = (Button) view.findViewById(R.id.btn_buy);

                Typeface typeFaceBook = ResourcesCompat.getFont(context, R.font.gotham_book);
                Typeface typeFaceMedium = ResourcesCompat.getFont(context, R.font.gotham_medium);
                tv_popup_message.setTypeface(typeFaceBook);
                btn_buy.setTypeface(typeFaceMedium);

                iv_forgot_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing reports onCloseButtonClick, as in the forgot-password popup.
                        popUpCallBackForgotButton.onCloseButtonClick();
                        customDialog.dismiss();
                    }
                });

                btn_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no input field here, so submit always passes an empty string;
                        // the call itself is the buy signal.
                        popUpCallBackForgotButton.onSubmitButtonClick("");
                        customDialog.dismiss();
                    }
                });
                // The dialog is shown last, after both listeners are attached.
                customDialog.show();
            }
        });
    }
}
