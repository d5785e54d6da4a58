/*
 * Builds the about screen. It inflates the fragment layout and builds an about page with a
 * description, a button that opens the ad consent form, contact and store entries, and one entry
 * per credited library or icon source. The page is then added into the root ConstraintLayout, and
 * a bottom margin is reserved for an ad.
 */
package hr.ml.jumphunter.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentForm;

import hr.ml.jumphunter.R;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutFragment extends BaseFragment {
    private ConsentForm form;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);

        // Each ACTION_VIEW intent opens its web address in whichever app handles it, and is
        // attached to one element below.
        final Intent rateThisAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/kobakei/Android-RateThisApp"));
        final Intent mpAndroidChartIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/PhilJay/MPAndroidChart"));
        final Intent aboutPageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/medyo/android-about-page"));
        final Intent spotlightIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/TakuSemba/Spotlight"));
        final Intent animatedCircleLoadingViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/jlmd/AnimatedCircleLoadingView"));
        final Intent freepikIconsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.flaticon.com/authors/freepik"));

        // getActivity() is used as the page's context; onCreateView runs while the fragment is
        // attached, so an activity is present here.
        View aboutPage = new AboutPage(getActivity())
                .isRTL(false)
                .setImage(R.mipmap.ic_launcher)
                .setDescription("Jump Hunter is android app that counts number of jumps while jumping rope. App uses sound to recognize jumps.")
                .addItem(new Element().setTitle("Version 1.0"))
                .addItem(new Element()
                        .setTitle("Update relevant ads consent status")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Goes through BaseFragment, which loads the consent form and
                                // shows it only once loading has finished.
                                initAdMobConsentForm();
                            }
                        })
                )
                .addGroup("Connect with us")
                .addEmail("contact@mail.example")
                .addPlayStore("hr.ml.jumphunter")
                .addGroup("Libraries used")
                .addItem(new Element()
                        .setTitle("MPAndroidChart")
                        .setIntent(mpAndroidChartIntent)
                )
                .addItem(new Element()
                        .setTitle("Android-RateThisApp")
                        .setIntent(rateThisAppIntent)
                )
                .addItem(new Element()
                        .setTitle("android-about-page")
                        .setIntent(aboutPageIntent)
                )
                .addItem(new Element()
                        .setTitle("AnimatedCircleLoadingView")
                        .setIntent(animatedCircleLoadingViewIntent)
                )
                .addItem(new Element()
                        .setTitle("Spotlight")
                        .setIntent(spotlightIntent)
                )
                .addItem(new Element()
                        .setTitle("Icon made by Freepik from www.flaticon.com")
                        .setIntent(freepikIconsIntent)
                )
                .create();

        // The inflated layout must contain a ConstraintLayout with this id, because the generated
        // page is added into it.
        ConstraintLayout aboutFragmentRootLayout = view.findViewById(R.id.aboutFragmentRootLayout);
        aboutFragmentRootLayout.addView(aboutPage);
        // The margin is applied only if the root's layout params support margins; its size depends
        // on screen height.
        setBottomMarginForAd(aboutFragmentRootLayout);

        return view;
    }

}
