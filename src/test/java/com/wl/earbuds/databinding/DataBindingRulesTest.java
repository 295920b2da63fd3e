package com.wl.earbuds.databinding;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.about.DeviceAboutViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** The data-binding runtime's rules, through the checked-in binding classes and the app's mapper. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingRulesTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final LayoutInflater inflater = LayoutInflater.from(activity);

    @Test
    public void viewsAreFoundByTheirBindingTagsAndIdsAndAWrongRootTagIsRefused() {
        FragmentDeviceBinding binding = FragmentDeviceBinding.inflate(inflater);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertSame(binding.getRoot().findViewById(R.id.btn_add_device), binding.btnAddDevice);
        assertNull(binding.btnAddDevice.getTag());
        assertSame(binding.getRoot().findViewById(R.id.rv_item), binding.rvItem);

        View view = inflater.inflate(R.layout.fragment_device, null);
        view.setTag("layout/fragment_device_1");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> FragmentDeviceBinding.bind(view));
        assertEquals("The tag for fragment_device is invalid. Received: layout/fragment_device_1", e.getMessage());
    }

    @Test
    public void anIncludedLayoutGetsItsOwnBinding() {
        FragmentEarbudsSettingsBinding binding = FragmentEarbudsSettingsBinding.inflate(inflater);
        assertSame(binding.getRoot().findViewById(R.id.toolbar), binding.toolbar.getRoot());
        assertSame(binding.toolbar, DataBindingUtil.getBinding(binding.toolbar.getRoot()));
        assertSame(binding.toolbar.toolbar.findViewById(R.id.tv_title), binding.toolbar.tvTitle);
    }

    @Test
    public void aChangedFieldOfTheViewModelIsBoundAgain() {
        FragmentDeviceAboutBinding binding = FragmentDeviceAboutBinding.inflate(inflater);
        activity.setContentView(binding.getRoot());
        DeviceAboutViewModel viewModel = new DeviceAboutViewModel();
        viewModel.getLanguageStr().set("English");
        binding.setViewModel(viewModel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("English", binding.tvLanguage.getText().toString());
        viewModel.getLanguageStr().set("Deutsch");
        assertEquals("English", binding.tvLanguage.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deutsch", binding.tvLanguage.getText().toString());
    }
}
