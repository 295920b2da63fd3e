/*
 * Maps Android layout resources and their root-view tags to the binding classes for those layouts,
 * and maps binding-variable ids back to their names. A layout resource id first passes through
 * INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a local code from 1 to 36. getDataBinder switches
 * on that code, checks the root view's tag against the one string expected for that layout, and
 * builds the matching binding. getLayoutId goes the other way, from a tag string to the resource
 * id, through InnerLayoutIdLookup. Static initializers fill every table once and nothing writes to
 * them afterwards, so all instances share them and hold no state of their own.
 */
package com.wl.earbuds;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.databinding.ActivityContentBindingImpl;
import com.wl.earbuds.databinding.ActivityDeviceAboutBindingImpl;
import com.wl.earbuds.databinding.ActivityDeviceListBindingImpl;
import com.wl.earbuds.databinding.ActivityDeviceScanBindingImpl;
import com.wl.earbuds.databinding.ActivityGuideBindingImpl;
import com.wl.earbuds.databinding.ActivityHelphomeBindingImpl;
import com.wl.earbuds.databinding.ActivityHomeBindingImpl;
import com.wl.earbuds.databinding.ActivityLanguageBindingImpl;
import com.wl.earbuds.databinding.FragmentAboutBindingImpl;
import com.wl.earbuds.databinding.FragmentAppVersionBindingImpl;
import com.wl.earbuds.databinding.FragmentDeviceAboutBindingImpl;
import com.wl.earbuds.databinding.FragmentDeviceBindingImpl;
import com.wl.earbuds.databinding.FragmentEarbudsBindingImpl;
import com.wl.earbuds.databinding.FragmentEarbudsDualBindingImpl;
import com.wl.earbuds.databinding.FragmentEarbudsNameBindingImpl;
import com.wl.earbuds.databinding.FragmentEarbudsSettingsBindingImpl;
import com.wl.earbuds.databinding.FragmentEarbudsSpaceBindingImpl;
import com.wl.earbuds.databinding.FragmentEarbudsUpgradeBindingImpl;
import com.wl.earbuds.databinding.FragmentEarbudsVersionBindingImpl;
import com.wl.earbuds.databinding.FragmentEarbudsVoiceBindingImpl;
import com.wl.earbuds.databinding.FragmentEqulizer2BindingImpl;
import com.wl.earbuds.databinding.FragmentEqulizerBindingImpl;
import com.wl.earbuds.databinding.FragmentFindEarbudsBindingImpl;
import com.wl.earbuds.databinding.FragmentGameModeBindingImpl;
import com.wl.earbuds.databinding.FragmentGesturesBindingImpl;
import com.wl.earbuds.databinding.FragmentHQDecodeBindingImpl;
import com.wl.earbuds.databinding.FragmentHomeBindingImpl;
import com.wl.earbuds.databinding.FragmentNoBluetoothBindingImpl;
import com.wl.earbuds.databinding.FragmentNoDeviceFoundBindingImpl;
import com.wl.earbuds.databinding.FragmentProtocolWebBindingImpl;
import com.wl.earbuds.databinding.FragmentSeachingDeviceBindingImpl;
import com.wl.earbuds.databinding.FragmentSelectDeviceBindingImpl;
import com.wl.earbuds.databinding.FragmentUserhelpBindingImpl;
import com.wl.earbuds.databinding.FragmentWearCheckBindingImpl;
import com.wl.earbuds.databinding.IncludeToolbarBindingImpl;
import com.wl.earbuds.databinding.IncludeToolbarFitBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers DataBinderMapper lookups for this package's layouts. Anything outside its tables gets
 * null or 0 rather than an exception. The exceptions are a known layout whose root view has no
 * tag, or, in the single-view path, a tag that does not match.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes run from 1 to 36 and each value is used once. They start at 1 because the
   * lookup array reports 0 for an absent key, so 0 has to stay free to mean "not one of these
   * layouts".
   */
  private static final int LAYOUT_ACTIVITYCONTENT = 1;

  private static final int LAYOUT_ACTIVITYDEVICEABOUT = 2;

  private static final int LAYOUT_ACTIVITYDEVICELIST = 3;

  private static final int LAYOUT_ACTIVITYDEVICESCAN = 4;

  private static final int LAYOUT_ACTIVITYGUIDE = 5;

  private static final int LAYOUT_ACTIVITYHELPHOME = 6;

  private static final int LAYOUT_ACTIVITYHOME = 7;

  private static final int LAYOUT_ACTIVITYLANGUAGE = 8;

  private static final int LAYOUT_FRAGMENTABOUT = 9;

  private static final int LAYOUT_FRAGMENTAPPVERSION = 10;

  private static final int LAYOUT_FRAGMENTDEVICE = 11;

  private static final int LAYOUT_FRAGMENTDEVICEABOUT = 12;

  private static final int LAYOUT_FRAGMENTEARBUDS = 13;

  private static final int LAYOUT_FRAGMENTEARBUDSDUAL = 14;

  private static final int LAYOUT_FRAGMENTEARBUDSNAME = 15;

  private static final int LAYOUT_FRAGMENTEARBUDSSETTINGS = 16;

  private static final int LAYOUT_FRAGMENTEARBUDSSPACE = 17;

  private static final int LAYOUT_FRAGMENTEARBUDSUPGRADE = 18;

  private static final int LAYOUT_FRAGMENTEARBUDSVERSION = 19;

  private static final int LAYOUT_FRAGMENTEARBUDSVOICE = 20;

  private static final int LAYOUT_FRAGMENTEQULIZER = 21;

  private static final int LAYOUT_FRAGMENTEQULIZER2 = 22;

  private static final int LAYOUT_FRAGMENTFINDEARBUDS = 23;

  private static final int LAYOUT_FRAGMENTGAMEMODE = 24;

  private static final int LAYOUT_FRAGMENTGESTURES = 25;

  /**
   * FRAGMENTHOME is 27 while FRAGMENTHQDECODE, declared after it, is 26. Only the value matters,
   * because both the switch and the lookup go by it. A new layout needs a value no other constant
   * uses.
   */
  private static final int LAYOUT_FRAGMENTHOME = 27;

  private static final int LAYOUT_FRAGMENTHQDECODE = 26;

  private static final int LAYOUT_FRAGMENTNOBLUETOOTH = 28;

  private static final int LAYOUT_FRAGMENTNODEVICEFOUND = 29;

  private static final int LAYOUT_FRAGMENTPROTOCOLWEB = 30;

  private static final int LAYOUT_FRAGMENTSEACHINGDEVICE = 31;

  private static final int LAYOUT_FRAGMENTSELECTDEVICE = 32;

  private static final int LAYOUT_FRAGMENTUSERHELP = 33;

  private static final int LAYOUT_FRAGMENTWEARCHECK = 34;

  /**
   * The two include_toolbar codes take the top values 35 and 36. A further layout would take 37
   * and push the table past its initial capacity, which only costs the array a resize.
   */
  private static final int LAYOUT_INCLUDETOOLBAR = 35;

  private static final int LAYOUT_INCLUDETOOLBARFIT = 36;

  /**
   * Keyed by R.layout resource id and valued by the local codes above. The capacity of 36 matches
   * the 36 puts below, so filling it needs no growth. A resource id not stored here yields 0 from
   * get, which getDataBinder treats as unknown.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Each put pairs one layout resource with its local code. Adding a layout means adding a
    // constant, a put here, a case in getDataBinder and a tag entry in InnerLayoutIdLookup. Miss
    // one and lookups for that layout return null or 0 without any error.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_content, LAYOUT_ACTIVITYCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_about, LAYOUT_ACTIVITYDEVICEABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_list, LAYOUT_ACTIVITYDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_scan, LAYOUT_ACTIVITYDEVICESCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_helphome, LAYOUT_ACTIVITYHELPHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language, LAYOUT_ACTIVITYLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_version, LAYOUT_FRAGMENTAPPVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device, LAYOUT_FRAGMENTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_about, LAYOUT_FRAGMENTDEVICEABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds, LAYOUT_FRAGMENTEARBUDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds_dual, LAYOUT_FRAGMENTEARBUDSDUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds_name, LAYOUT_FRAGMENTEARBUDSNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds_settings, LAYOUT_FRAGMENTEARBUDSSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds_space, LAYOUT_FRAGMENTEARBUDSSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds_upgrade, LAYOUT_FRAGMENTEARBUDSUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds_version, LAYOUT_FRAGMENTEARBUDSVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds_voice, LAYOUT_FRAGMENTEARBUDSVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equlizer, LAYOUT_FRAGMENTEQULIZER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equlizer2, LAYOUT_FRAGMENTEQULIZER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find_earbuds, LAYOUT_FRAGMENTFINDEARBUDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_mode, LAYOUT_FRAGMENTGAMEMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gestures, LAYOUT_FRAGMENTGESTURES);
    // fragment_h_q_decode is stored with code 26 before fragment_home is stored with 27. The order
    // of the puts has no effect on what get returns.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_h_q_decode, LAYOUT_FRAGMENTHQDECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_no_bluetooth, LAYOUT_FRAGMENTNOBLUETOOTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_no_device_found, LAYOUT_FRAGMENTNODEVICEFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_protocol_web, LAYOUT_FRAGMENTPROTOCOLWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_seaching_device, LAYOUT_FRAGMENTSEACHINGDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_device, LAYOUT_FRAGMENTSELECTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_userhelp, LAYOUT_FRAGMENTUSERHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wear_check, LAYOUT_FRAGMENTWEARCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar, LAYOUT_INCLUDETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_fit, LAYOUT_INCLUDETOOLBARFIT);
  }

  /**
   * Builds the binding for a single root view in three steps: resource id to local code, then the
   * tag check, then the constructor. For example, R.layout.fragment_home gives code 27 and the
   * switch reaches LAYOUT_FRAGMENTHOME. A root tag equal to layout/fragment_home_0 then returns a
   * new FragmentHomeBindingImpl built from component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, so a layout that is not in the table
    // skips the switch and reaches the final null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once, before the switch, so every known layout shares the same missing-tag
      // check. Each case compares it with equals on a String literal, so a tag that is not a
      // String never matches and ends in that case's IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag at all is reported as RuntimeException. A tag that
        // is present but wrong gets the separate IllegalArgumentException inside each case.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONTENT: {
          // Every case follows this pattern. Only the tag layout/<name>_0 is accepted, and any
          // other value, including the tag of a different layout, falls to the throw below.
          if ("layout/activity_content_0".equals(tag)) {
            return new ActivityContentBindingImpl(component, view);
          }
          // Reached when a tag exists but differs from the expected one. The message names the
          // layout and appends the received tag by string concatenation, so its toString shows up
          // there.
          throw new IllegalArgumentException("The tag for activity_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEABOUT: {
          if ("layout/activity_device_about_0".equals(tag)) {
            return new ActivityDeviceAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICELIST: {
          if ("layout/activity_device_list_0".equals(tag)) {
            return new ActivityDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICESCAN: {
          if ("layout/activity_device_scan_0".equals(tag)) {
            return new ActivityDeviceScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDE: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPHOME: {
          if ("layout/activity_helphome_0".equals(tag)) {
            return new ActivityHelphomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_helphome is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGE: {
          if ("layout/activity_language_0".equals(tag)) {
            return new ActivityLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPVERSION: {
          if ("layout/fragment_app_version_0".equals(tag)) {
            return new FragmentAppVersionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_version is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICE: {
          if ("layout/fragment_device_0".equals(tag)) {
            return new FragmentDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICEABOUT: {
          if ("layout/fragment_device_about_0".equals(tag)) {
            return new FragmentDeviceAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARBUDS: {
          if ("layout/fragment_earbuds_0".equals(tag)) {
            return new FragmentEarbudsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earbuds is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARBUDSDUAL: {
          if ("layout/fragment_earbuds_dual_0".equals(tag)) {
            return new FragmentEarbudsDualBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earbuds_dual is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARBUDSNAME: {
          if ("layout/fragment_earbuds_name_0".equals(tag)) {
            return new FragmentEarbudsNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earbuds_name is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARBUDSSETTINGS: {
          if ("layout/fragment_earbuds_settings_0".equals(tag)) {
            return new FragmentEarbudsSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earbuds_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARBUDSSPACE: {
          if ("layout/fragment_earbuds_space_0".equals(tag)) {
            return new FragmentEarbudsSpaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earbuds_space is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARBUDSUPGRADE: {
          if ("layout/fragment_earbuds_upgrade_0".equals(tag)) {
            return new FragmentEarbudsUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earbuds_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARBUDSVERSION: {
          if ("layout/fragment_earbuds_version_0".equals(tag)) {
            return new FragmentEarbudsVersionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earbuds_version is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARBUDSVOICE: {
          if ("layout/fragment_earbuds_voice_0".equals(tag)) {
            return new FragmentEarbudsVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earbuds_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEQULIZER: {
          if ("layout/fragment_equlizer_0".equals(tag)) {
            return new FragmentEqulizerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_equlizer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEQULIZER2: {
          if ("layout/fragment_equlizer2_0".equals(tag)) {
            return new FragmentEqulizer2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_equlizer2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFINDEARBUDS: {
          if ("layout/fragment_find_earbuds_0".equals(tag)) {
            return new FragmentFindEarbudsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find_earbuds is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMEMODE: {
          if ("layout/fragment_game_mode_0".equals(tag)) {
            return new FragmentGameModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGESTURES: {
          if ("layout/fragment_gestures_0".equals(tag)) {
            return new FragmentGesturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gestures is invalid. Received: " + tag);
        }
        // The switch matches by value, so the position of this case for code 26 after code 25 and
        // before code 27 carries no meaning.
        case  LAYOUT_FRAGMENTHQDECODE: {
          if ("layout/fragment_h_q_decode_0".equals(tag)) {
            return new FragmentHQDecodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_h_q_decode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOBLUETOOTH: {
          if ("layout/fragment_no_bluetooth_0".equals(tag)) {
            return new FragmentNoBluetoothBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_bluetooth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNODEVICEFOUND: {
          if ("layout/fragment_no_device_found_0".equals(tag)) {
            return new FragmentNoDeviceFoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_device_found is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROTOCOLWEB: {
          if ("layout/fragment_protocol_web_0".equals(tag)) {
            return new FragmentProtocolWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_protocol_web is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEACHINGDEVICE: {
          if ("layout/fragment_seaching_device_0".equals(tag)) {
            return new FragmentSeachingDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seaching_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTDEVICE: {
          if ("layout/fragment_select_device_0".equals(tag)) {
            return new FragmentSelectDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERHELP: {
          if ("layout/fragment_userhelp_0".equals(tag)) {
            return new FragmentUserhelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_userhelp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEARCHECK: {
          if ("layout/fragment_wear_check_0".equals(tag)) {
            return new FragmentWearCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wear_check is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETOOLBAR: {
          if ("layout/include_toolbar_0".equals(tag)) {
            return new IncludeToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETOOLBARFIT: {
          if ("layout/include_toolbar_fit_0".equals(tag)) {
            return new IncludeToolbarFitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_toolbar_fit is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every code from 1 to 36
    // has a case, and each case either returns or throws.
    return null;
  }

  /**
   * Handles a layout given as several root views. A null or empty array returns null at once. For
   * a known layout, only views[0] is inspected, and a missing tag throws. No branch builds a
   * binding here, so every path that does not throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that reading views[0] below cannot fail on a missing or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method: an absent layout gives 0, which skips the tag check
    // and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag such as layout/fragment_home_0 to R.layout.fragment_home. A
   * null tag returns 0 before the map is touched.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null for an unknown tag, and the ternary turns that into 0 instead of
    // unboxing null, which would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name. Ids 0 to 3 give the four names in InnerBrLookup,
   * and any other id gives null, because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers this one depends on, so that a layout or variable id absent from this
   * class's tables can be resolved by one of them. A new list is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The androidx base-adapters mapper comes first, then the one from me.hgj.jetpackmvvm. Both
    // are new instances on each call, so callers get no shared identity between calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds binding-variable names by numeric id. A nested class is initialized on first use, so
   * this table loads the first time convertBrIdToString reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 4 matches the four puts below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0 is _all. viewModel at 2 and viewmodel at 3 differ only in letter case and are
      // separate entries, so a caller must use the exact id for the name it wants.
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "viewmodel");
    }
  }

  /**
   * Loaded on the first call to getLayoutId, through the lazy initialization of the nested class,
   * not when DataBinderMapperImpl itself loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 36 entries, one per layout in INTERNAL_LAYOUT_ID_LOOKUP. HashMap rounds the capacity
     * of 36 up to 64, with a resize threshold of 48, so all entries fit without rehashing. Each
     * key is the same string getDataBinder compares against, so the two tables must be edited
     * together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Keys have the form layout/<resource name>_0. A tag with any other suffix, such as _1, is
      // not found, and getLayoutId returns 0 for it.
      sKeys.put("layout/activity_content_0", R.layout.activity_content);
      sKeys.put("layout/activity_device_about_0", R.layout.activity_device_about);
      sKeys.put("layout/activity_device_list_0", R.layout.activity_device_list);
      sKeys.put("layout/activity_device_scan_0", R.layout.activity_device_scan);
      sKeys.put("layout/activity_guide_0", R.layout.activity_guide);
      sKeys.put("layout/activity_helphome_0", R.layout.activity_helphome);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_language_0", R.layout.activity_language);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_app_version_0", R.layout.fragment_app_version);
      sKeys.put("layout/fragment_device_0", R.layout.fragment_device);
      sKeys.put("layout/fragment_device_about_0", R.layout.fragment_device_about);
      sKeys.put("layout/fragment_earbuds_0", R.layout.fragment_earbuds);
      sKeys.put("layout/fragment_earbuds_dual_0", R.layout.fragment_earbuds_dual);
      sKeys.put("layout/fragment_earbuds_name_0", R.layout.fragment_earbuds_name);
      sKeys.put("layout/fragment_earbuds_settings_0", R.layout.fragment_earbuds_settings);
      sKeys.put("layout/fragment_earbuds_space_0", R.layout.fragment_earbuds_space);
      sKeys.put("layout/fragment_earbuds_upgrade_0", R.layout.fragment_earbuds_upgrade);
      sKeys.put("layout/fragment_earbuds_version_0", R.layout.fragment_earbuds_version);
      sKeys.put("layout/fragment_earbuds_voice_0", R.layout.fragment_earbuds_voice);
      sKeys.put("layout/fragment_equlizer_0", R.layout.fragment_equlizer);
      sKeys.put("layout/fragment_equlizer2_0", R.layout.fragment_equlizer2);
      sKeys.put("layout/fragment_find_earbuds_0", R.layout.fragment_find_earbuds);
      sKeys.put("layout/fragment_game_mode_0", R.layout.fragment_game_mode);
      sKeys.put("layout/fragment_gestures_0", R.layout.fragment_gestures);
      sKeys.put("layout/fragment_h_q_decode_0", R.layout.fragment_h_q_decode);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_no_bluetooth_0", R.layout.fragment_no_bluetooth);
      sKeys.put("layout/fragment_no_device_found_0", R.layout.fragment_no_device_found);
      sKeys.put("layout/fragment_protocol_web_0", R.layout.fragment_protocol_web);
      sKeys.put("layout/fragment_seaching_device_0", R.layout.fragment_seaching_device);
      sKeys.put("layout/fragment_select_device_0", R.layout.fragment_select_device);
      sKeys.put("layout/fragment_userhelp_0", R.layout.fragment_userhelp);
      sKeys.put("layout/fragment_wear_check_0", R.layout.fragment_wear_check);
      sKeys.put("layout/include_toolbar_0", R.layout.include_toolbar);
      // The last of the 36 keys. Its value is the resource id that INTERNAL_LAYOUT_ID_LOOKUP maps
      // to code 36, which closes the loop from tag to resource id to binding.
      sKeys.put("layout/include_toolbar_fit_0", R.layout.include_toolbar_fit);
    }
  }
}
