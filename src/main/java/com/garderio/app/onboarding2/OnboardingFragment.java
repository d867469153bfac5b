/*
 * Shows a two-page onboarding pager built from parallel arrays of titles, descriptions, icons and
 * images. When the user finishes, it records that onboarding was seen and replaces itself with a
 * permissions, login or orders screen. onCreate must fill the title and description arrays before
 * onCreateView wires the adapter, because the adapter's page count and page contents read them.
 * The next and skip buttons both end in the got-it button's click handler, so analytics for all
 * three share the skipRequested and autoSwipe flags with the page listener. The back key closes
 * the task instead of returning to an earlier screen.
 */
package com.garderio.app.onboarding2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garderio.R;
import com.garderio.app.databinding.OnboardingBaseBinding;
import com.garderio.app.databinding.OnboardingItemBinding;
import com.garderio.app.services.AnalyticsEvent;
import com.garderio.app.services.AnalyticsHelper;
import com.garderio.app.services.AnalyticsParam;
import com.garderio.app.auth.LoginFragment;
import com.garderio.app.onboarding.PermissionsFragment;
import com.garderio.app.orders.OrdersFragment;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;
import com.garderio.app.util.SessionHolder;

import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;
import app.config.ConfigKey;

public class OnboardingFragment extends Fragment {

  // UI Binding
  private OnboardingBaseBinding binding;
  /**
   * Set only by the skip button just before it clicks got-it, so that handler logs a skip event
   * instead of a proceed event and then clears the flag.
   */
  private boolean                skipRequested = false;

  // Data Model
  private String[]   stepTitles;
  /**
   * Indexed in step with stepTitles, stepIcons and stepImages; all four need at least
   * stepTitles.length entries, because getCount uses stepTitles alone and instantiateItem indexes
   * every array by the same position.
   */
  private CharSequence[] stepDescriptions;
  private final int[] stepIcons  = new int[]{R.drawable.phone_vector, R.drawable.ic_group_29};
  /**
   * A zero entry here hides the page's progress image instead of setting it.
   */
  private final int[] stepImages = new int[]{R.drawable.group_one, R.drawable.group_two};
  // Page changes are logged as swipes until a button is used
  private boolean autoSwipe = true;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (this.getActivity() != null) LocaleUtils.restoreLocale((AppCompatActivity) this.getActivity());
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_welcome, container, false);
    if (AppUtils.getHandler() != null) AppUtils.getHandler().clear();
    // setupViews reads binding, so it has to run after the inflate above.
    setupViews();
    // Hides the host activity's toolbar while onboarding is on screen.
    this.getActivity().findViewById(R.id.toolbarLayout).setVisibility(View.GONE);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The root view must be focusable and hold focus for its key listener to receive the back key.
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener((v, keyCode, event) -> {
      // Back is consumed on both down and up so default back handling never runs; the task is
      // finished only on key release, so one press finishes once.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
          // finishAffinity closes this activity together with the activities below it in the task
          // that share its affinity.
          if (OnboardingFragment.this.getActivity() != null) OnboardingFragment.this.getActivity().finishAffinity();
        }
        return true;
      }
      return false;
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Filled here rather than in a field initializer because getString needs the fragment attached
    // to a context.
    stepDescriptions = new String[]{
          getString(R.string.on_boarding_step_1)
        , getString(R.string.on_boarding_step_2)
    };
    // The first title is empty, so page 0 shows the title image instead of a text title; the two
    // entries here set the page count to 2.
    stepTitles = new String[]{
          ""
        , getString(R.string.credit_and_promotion)
    };
  }

  /**
   * Builds each page as a plain inflated view, with no child fragments, and uses that root view as
   * the page's key object.
   */
  class StepPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      int size = stepTitles.length;
      return size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Without an activity there is no inflater to use, so a bare TextView is returned and it is
      // not added to the container.
      if (OnboardingFragment.this.getActivity() != null) {
        OnboardingItemBinding page = DataBindingUtil.inflate(OnboardingFragment.this.getActivity().getLayoutInflater(),
              R.layout.item_stepper_wizard_color, container, false
        );
        // A zero-length title shows the title image and any other title hides it: with the arrays
        // from onCreate, page 0 shows the image and page 1 shows the credit title text.
        if (stepTitles[position].length() == 0) {
          page.titleImage.setVisibility(View.VISIBLE);
        } else {
          page.titleImage.setVisibility(View.GONE);
        }
        page.title.setText(stepTitles[position]);
        page.description.setText(stepDescriptions[position]);
        page.image.setImageResource(stepIcons[position]);
        if (stepImages[position] == 0) {
          page.imageProgress.setVisibility(View.GONE);
        }
        else {
          page.imageProgress.setImageResource(stepImages[position]);
        }
        // ViewPager expects instantiateItem to attach the page view itself, so it is added here
        // before being returned as the key.
        container.addView(page.getRoot());
        return page.getRoot();
      }
      return new TextView(getContext());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The key object is the view that instantiateItem added, so it can be removed directly.
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Identity comparison works because instantiateItem returns the page's own root view as its
      // key.
      return view == object;
    }
  }

  /**
   * The got-it button starts hidden; onPageSelected shows it only once the last page is selected.
   */
  private void setupViews() {
    StepPagerAdapter pagerAdapter = new StepPagerAdapter();
    binding.viewPager.setAdapter(pagerAdapter);
    binding.viewPager.addOnPageChangeListener(pageChangeListener);
    binding.btnGotIt.setVisibility(View.GONE);
    // Single exit path for the screen: it saves the seen flag, picks the next screen, then logs
    // either a skip or a proceed event.
    binding.btnGotIt.setOnClickListener(v -> {

      // With no activity the navigation is skipped, but the analytics below still run.
      if (this.getActivity() != null) {
        /*Set has viewed onboarding to true in preference  */
        SecurePrefs.putValues(
              StoreName.CONFIG,
              new PrefsEntry(ConfigKey.SHOW_WELCOME.getConfName(), "false")
        );
        /*Redirect to next view depending on the permissions and the session state*/
        FragmentTransaction transaction;
        Fragment fragment;
        String tag;
        // Missing permissions take priority; login is chosen only when both the user and the
        // selected location are null, so a user with no selected location still goes to orders.
        if (!hasAllPermissions()) {
          transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
          transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
          fragment = new PermissionsFragment();
          tag  = "permissions_fragment";
        }
        else if(SessionHolder.getInstance().getCurrentUser() ==  null && SessionHolder.getInstance().getSelectedLocation() ==  null){
          transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
          transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
          fragment = new LoginFragment();
          tag  = "login_fragment";
        }
        else {
          transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
          transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
          fragment = new OrdersFragment();
          tag  = "orders_fragment";
        }
        // Replaces whatever fills the host container and puts this step on the back stack.
        transaction.replace(R.id.nav_host_fragment, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
      }

      Log.e("##isFromSkip",":"+skipRequested);

      if(skipRequested){
        // FROM_INDEX is one-based, so skipping from the first page logs 1.
        AnalyticsHelper.getInstance(getContext()).logEventWithParam(
           AnalyticsEvent.SKIP_ONBOARDING,
           AnalyticsParam.FROM_INDEX,
           String.valueOf(binding.viewPager.getCurrentItem()+1)
          );
        // Cleared so that a later direct click on got-it is logged as a proceed.
        skipRequested = false;
      } else {
        //log event proceed after onboarding
        autoSwipe = false;
        // autoSwipe is turned off first so that page changes after this are not logged as swipes;
        // the event carries the current page as its one-based destination.
        sendProceedEvent(false);
      }
    });
    binding.btnNext.setOnClickListener(v -> {
      int nextPage = binding.viewPager.getCurrentItem() + 1;
      if (nextPage < 4) {
        // Cleared before setCurrentItem so the onPageSelected call it triggers logs no swipe; the
        // button event that follows reads the new page, so moving from page 0 logs
        // DESTINATION_INDEX 2. autoSwipe is never set back to true, so later manual swipes are not
        // logged either.
        autoSwipe = false;
        binding.viewPager.setCurrentItem(nextPage);
        sendProceedEvent(false);
      }
      else binding.btnGotIt.performClick();
    });
    binding.btnSkip.setOnClickListener(v -> {
      // Set before performClick so the shared got-it handler logs a skip instead of a proceed.
      skipRequested = true;
      binding.btnGotIt.performClick();
    });
  }

  /**
   * Monitors page changes and updates the buttons
   */
  private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // do nothing
    }

    @Override
    public void onPageSelected(int position) {
      // On the last page, two steps giving position 1, got-it replaces next; every other page
      // shows next.
      if (position == stepTitles.length - 1) {
        binding.btnGotIt.setVisibility(View.VISIBLE);
        binding.btnNext.setVisibility(View.GONE);
      } else {
        binding.btnGotIt.setVisibility(View.GONE);
        binding.btnNext.setVisibility(View.VISIBLE);
      }
      // Logs only while autoSwipe is still on, that is, before any button has moved the pager.
      if(autoSwipe)
        sendProceedEvent(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // do nothing
    }
  };
  
  private void sendProceedEvent(boolean isSwipe){
    Log.e("##isSwipe",":"+isSwipe);
    // Chooses the lowercase key of SWIPE or BUTTON as the method value.
    String method = isSwipe ?  AnalyticsParam.SWIPE.getKey() : AnalyticsParam.BUTTON.getKey();
    Bundle bundle =  new Bundle();
     bundle.putString(
        AnalyticsParam.METHOD.getKey(),
        method
     );
    bundle.putString(
       AnalyticsParam.DESTINATION_INDEX.getKey(),
        String.valueOf(binding.viewPager.getCurrentItem()+1));
    // The bundle always has two entries, so it passes the helper's non-empty check and is logged.
    AnalyticsHelper.getInstance(getContext()).logEventWithBundle(
          AnalyticsEvent.PROCEED_ONBOARDING, bundle);
  }

  /**
   * Returns true only when every listed permission is granted; one missing permission, or no
   * attached activity, sends the user to the permissions screen.
   */
  private boolean hasAllPermissions() {
    if (this.getActivity() != null) {
      boolean status = true;
      String[] perms =
            {
                  "android.permission.WRITE_EXTERNAL_STORAGE",
                   "android.permission.READ_EXTERNAL_STORAGE",
                   "android.permission.ACCESS_FINE_LOCATION"
            };
      for (String perm : perms) {
        // checkCallingOrSelfPermission passes for this app's own grants as well as those of a
        // calling process.
        int res = this.getActivity().checkCallingOrSelfPermission(perm);
        if (!(res == PackageManager.PERMISSION_GRANTED)) {
          status = false;
        }
      }
      return status;
    }

    return false;
  }
}
