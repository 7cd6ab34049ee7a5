/*
 * Each click calls AccountSettingsFragment's showPhotoPicker. The listener keeps no state besides
 * the fragment reference it was built with.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {
                final AccountSettingsFragment fragment;

                NextStepClickListener(AccountSettingsFragment fragment) {
                    this.fragment = fragment;
                }

                @Override
                public void onClick(View v) {
                    fragment.showPhotoPicker();
                }
            }
