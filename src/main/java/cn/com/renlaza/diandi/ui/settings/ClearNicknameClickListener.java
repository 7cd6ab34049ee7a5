/*
 * Clears the nickname editor when its clear button is tapped. Setting empty text fires the field's
 * text watchers, and NickNameTextWatcher hides the clear button when the length is zero.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ClearNicknameClickListener implements View.OnClickListener {
                final AccountSettingsFragment fragment;
                ClearNicknameClickListener(AccountSettingsFragment fragment) {
                    this.fragment = fragment;
                }

                @Override
                public void onClick(View v) {
                    fragment.nickEditView.setText("");
                }
            }
