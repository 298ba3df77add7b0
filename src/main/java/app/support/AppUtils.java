/*
 * Gathers unrelated helpers behind one stateless class. Static methods write UTF-8 text files,
 * build SQL "?" lists and Room builders, size hash maps, parse JSON with Gson, compare values and
 * check an APK's signing certificate against two fixed SHA-256 hashes. Instances serve as a Tasks
 * continuation, an OkHttp DNS resolver and the implementation of several other interfaces, mostly
 * by returning fixed or freshly built values. Static tables hold styleable attribute id arrays,
 * analytics name lists and coroutine sentinel symbols. File writes and DNS lookups rethrow checked
 * exceptions through sneakyThrow, so callers can receive exceptions that the method signatures do
 * not declare.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.room.RoomDatabase;

import com.google.android.gms.internal.ads.dm0;
import com.google.android.gms.internal.ads.hd2;
import com.google.android.gms.internal.ads.hw2;
import com.google.android.gms.internal.ads.kw2;
import com.google.android.gms.internal.ads.lw2;
import com.google.android.gms.internal.ads.p6_2;
import com.google.android.gms.internal.ads.pw1;
import com.google.android.gms.internal.ads.qi0;
import com.google.android.gms.internal.ads.r6_2;
import com.google.android.gms.internal.ads.rp0;
import com.google.android.gms.internal.ads.s2_2;
import com.google.android.gms.internal.ads.w3_2;
import com.google.android.gms.internal.ads.wk0;
import com.google.android.gms.internal.ads.yd0;
import com.google.android.gms.internal.ads.zo1;
import com.google.android.gms.internal.ads.zr0;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.internal.Symbol;

import okhttp3.Dns;

/**
 * Has no instance fields, so every instance behaves the same and stores nothing between calls.
 * Each interface method either returns a constant, builds a new object or forwards its argument.
 */
public class AppUtils implements SuccessContinuation<Void, Boolean>, lw2, zr0, zo1, pw1, Dns
{
  /**
   * INSTANCE, DEFAULT, SHARED and SINGLETON are four distinct objects of this class. Because
   * nothing is stored per instance, callers may use any of them, but comparing any two by
   * reference gives false.
   */
  public static final AppUtils INSTANCE = new AppUtils();

  public static final qi0 CALLBACK_NOOP = new qi0(0);

  /**
   * CALLBACK_FAILURE and CALLBACK_SUCCESS are two dm0 objects that differ only in their
   * constructor argument, 0 versus 1.
   */
  public static final dm0 CALLBACK_FAILURE = new dm0(0);

  public static final AppUtils DEFAULT = new AppUtils();

  public static final dm0 CALLBACK_SUCCESS = new dm0(1);

  public static final AppUtils SHARED = new AppUtils();

  public static final wk0 HANDLER = new wk0(4);

  // The APK-signature we expect (as a SHA-256 hash)
  public static final byte[] TRUSTED_SIGNATURE_HASH = new byte[] {
      61, 122, 18, 35, 1, -102, -93, -99, -98, -96, -29, 67, 106, -73, -64, -119, 107, -5, 79, -74, 121, -12, -34, 95,
      -25, -62, 63, 50, 108, -113, -103, 74
  };

  // The development certificate hash, accepted only on non-user builds
  public static final byte[] DEBUG_SIGNATURE_HASH = new byte[] {
      -110, -13, -34, 70, -83, 43, 97, 21, -44, 16, -54, -125, -28, -57, -125, -127, -7, 17, 102, -69, 116, -121, -79,
      43, -13, 120, 58, 55, -29, -108, 95, 83
  };

  /**
   * A fourth stateless instance, interchangeable in behaviour with INSTANCE, DEFAULT and SHARED.
   */
  public static final AppUtils SINGLETON = new AppUtils();

  // AppCompat styleable attribute arrays

  public static final int[] ACTION_BAR_ATTRS = { com.torteren.manage.master.R.attr.background, com.torteren.manage.master.R.attr.backgroundSplit, com.torteren.manage.master.R.attr.backgroundStacked,
    com.torteren.manage.master.R.attr.contentInsetEnd, com.torteren.manage.master.R.attr.contentInsetEndWithActions, com.torteren.manage.master.R.attr.contentInsetLeft, com.torteren.manage.master.R.attr.contentInsetRight,
    com.torteren.manage.master.R.attr.contentInsetStart, com.torteren.manage.master.R.attr.contentInsetStartWithNavigation, com.torteren.manage.master.R.attr.customNavigationLayout, com.torteren.manage.master.R.attr.displayOptions,
    com.torteren.manage.master.R.attr.divider, com.torteren.manage.master.R.attr.elevation, com.torteren.manage.master.R.attr.height, com.torteren.manage.master.R.attr.hideOnContentScroll, com.torteren.manage.master.R.attr.homeAsUpIndicator,
    com.torteren.manage.master.R.attr.homeLayout, com.torteren.manage.master.R.attr.icon, com.torteren.manage.master.R.attr.indeterminateProgressStyle, com.torteren.manage.master.R.attr.itemPadding, com.torteren.manage.master.R.attr.logo,
    com.torteren.manage.master.R.attr.navigationMode, com.torteren.manage.master.R.attr.popupTheme, com.torteren.manage.master.R.attr.progressBarPadding, com.torteren.manage.master.R.attr.progressBarStyle,
    com.torteren.manage.master.R.attr.subtitle, com.torteren.manage.master.R.attr.subtitleTextStyle, com.torteren.manage.master.R.attr.title, com.torteren.manage.master.R.attr.titleTextStyle };

  /**
   * Each styleable array is read by position. Index i of a TypedArray obtained with one of these
   * arrays holds the value for the i-th id, so inserting or reordering ids shifts every index its
   * readers use.
   */
  public static final int[] LAYOUT_GRAVITY_ATTRS = { android.R.attr.layout_gravity };

  public static final int[] MIN_WIDTH_ATTRS = { android.R.attr.minWidth };

  public static final int[] ACTION_MODE_ATTRS = { com.torteren.manage.master.R.attr.background, com.torteren.manage.master.R.attr.backgroundSplit, com.torteren.manage.master.R.attr.closeItemLayout, com.torteren.manage.master.R.attr.height,
    com.torteren.manage.master.R.attr.subtitleTextStyle, com.torteren.manage.master.R.attr.titleTextStyle };

  /**
   * In every mixed array here, platform android.R.attr ids come before app ids. That keeps each
   * array in ascending numeric order, because platform attribute ids sit numerically below
   * app-package ids.
   */
  public static final int[] ALERT_DIALOG_ATTRS = { android.R.attr.layout, com.torteren.manage.master.R.attr.buttonIconDimen, com.torteren.manage.master.R.attr.buttonPanelSideLayout,
    com.torteren.manage.master.R.attr.listItemLayout, com.torteren.manage.master.R.attr.listLayout, com.torteren.manage.master.R.attr.multiChoiceItemLayout, com.torteren.manage.master.R.attr.showTitle,
    com.torteren.manage.master.R.attr.singleChoiceItemLayout };

  public static final int[] IMAGE_VIEW_ATTRS = { android.R.attr.src, com.torteren.manage.master.R.attr.srcCompat, com.torteren.manage.master.R.attr.tint, com.torteren.manage.master.R.attr.tintMode };

  public static final int[] SEEK_BAR_ATTRS = { android.R.attr.thumb, com.torteren.manage.master.R.attr.tickMark, com.torteren.manage.master.R.attr.tickMarkTint, com.torteren.manage.master.R.attr.tickMarkTintMode };

  public static final int[] TEXT_APPEARANCE_ATTRS = { android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight,
    android.R.attr.drawableStart, android.R.attr.drawableEnd };

  public static final int[] APPCOMPAT_TEXT_ATTRS = { android.R.attr.textAppearance, com.torteren.manage.master.R.attr.autoSizeMaxTextSize, com.torteren.manage.master.R.attr.autoSizeMinTextSize,
    com.torteren.manage.master.R.attr.autoSizePresetSizes, com.torteren.manage.master.R.attr.autoSizeStepGranularity, com.torteren.manage.master.R.attr.autoSizeTextType, com.torteren.manage.master.R.attr.drawableBottomCompat,
    com.torteren.manage.master.R.attr.drawableEndCompat, com.torteren.manage.master.R.attr.drawableLeftCompat, com.torteren.manage.master.R.attr.drawableRightCompat, com.torteren.manage.master.R.attr.drawableStartCompat,
    com.torteren.manage.master.R.attr.drawableTint, com.torteren.manage.master.R.attr.drawableTintMode, com.torteren.manage.master.R.attr.drawableTopCompat, com.torteren.manage.master.R.attr.emojiCompatEnabled,
    com.torteren.manage.master.R.attr.firstBaselineToTopHeight, com.torteren.manage.master.R.attr.fontFamily, com.torteren.manage.master.R.attr.fontVariationSettings, com.torteren.manage.master.R.attr.lastBaselineToBottomHeight,
    com.torteren.manage.master.R.attr.lineHeight, com.torteren.manage.master.R.attr.textAllCaps, com.torteren.manage.master.R.attr.textLocale };

  public static final int[] THEME_ATTRS = { android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle, com.torteren.manage.master.R.attr.actionBarDivider,
    com.torteren.manage.master.R.attr.actionBarItemBackground, com.torteren.manage.master.R.attr.actionBarPopupTheme, com.torteren.manage.master.R.attr.actionBarSize, com.torteren.manage.master.R.attr.actionBarSplitStyle,
    com.torteren.manage.master.R.attr.actionBarStyle, com.torteren.manage.master.R.attr.actionBarTabBarStyle, com.torteren.manage.master.R.attr.actionBarTabStyle, com.torteren.manage.master.R.attr.actionBarTabTextStyle,
    com.torteren.manage.master.R.attr.actionBarTheme, com.torteren.manage.master.R.attr.actionBarWidgetTheme, com.torteren.manage.master.R.attr.actionButtonStyle, com.torteren.manage.master.R.attr.actionDropDownStyle,
    com.torteren.manage.master.R.attr.actionMenuTextAppearance, com.torteren.manage.master.R.attr.actionMenuTextColor, com.torteren.manage.master.R.attr.actionModeBackground,
    com.torteren.manage.master.R.attr.actionModeCloseButtonStyle, com.torteren.manage.master.R.attr.actionModeCloseContentDescription, com.torteren.manage.master.R.attr.actionModeCloseDrawable,
    com.torteren.manage.master.R.attr.actionModeCopyDrawable, com.torteren.manage.master.R.attr.actionModeCutDrawable, com.torteren.manage.master.R.attr.actionModeFindDrawable, com.torteren.manage.master.R.attr.actionModePasteDrawable,
    com.torteren.manage.master.R.attr.actionModePopupWindowStyle, com.torteren.manage.master.R.attr.actionModeSelectAllDrawable, com.torteren.manage.master.R.attr.actionModeShareDrawable,
    com.torteren.manage.master.R.attr.actionModeSplitBackground, com.torteren.manage.master.R.attr.actionModeStyle, com.torteren.manage.master.R.attr.actionModeTheme, com.torteren.manage.master.R.attr.actionModeWebSearchDrawable,
    com.torteren.manage.master.R.attr.actionOverflowButtonStyle, com.torteren.manage.master.R.attr.actionOverflowMenuStyle, com.torteren.manage.master.R.attr.activityChooserViewStyle,
    com.torteren.manage.master.R.attr.alertDialogButtonGroupStyle, com.torteren.manage.master.R.attr.alertDialogCenterButtons, com.torteren.manage.master.R.attr.alertDialogStyle, com.torteren.manage.master.R.attr.alertDialogTheme,
    com.torteren.manage.master.R.attr.autoCompleteTextViewStyle, com.torteren.manage.master.R.attr.borderlessButtonStyle, com.torteren.manage.master.R.attr.buttonBarButtonStyle,
    com.torteren.manage.master.R.attr.buttonBarNegativeButtonStyle, com.torteren.manage.master.R.attr.buttonBarNeutralButtonStyle, com.torteren.manage.master.R.attr.buttonBarPositiveButtonStyle,
    com.torteren.manage.master.R.attr.buttonBarStyle, com.torteren.manage.master.R.attr.buttonStyle, com.torteren.manage.master.R.attr.buttonStyleSmall, com.torteren.manage.master.R.attr.checkboxStyle,
    com.torteren.manage.master.R.attr.checkedTextViewStyle, com.torteren.manage.master.R.attr.colorAccent, com.torteren.manage.master.R.attr.colorBackgroundFloating, com.torteren.manage.master.R.attr.colorButtonNormal,
    com.torteren.manage.master.R.attr.colorControlActivated, com.torteren.manage.master.R.attr.colorControlHighlight, com.torteren.manage.master.R.attr.colorControlNormal, com.torteren.manage.master.R.attr.colorError,
    com.torteren.manage.master.R.attr.colorPrimary, com.torteren.manage.master.R.attr.colorPrimaryDark,
    com.torteren.manage.master.R.attr.colorSwitchThumbNormal, com.torteren.manage.master.R.attr.controlBackground, com.torteren.manage.master.R.attr.dialogCornerRadius, com.torteren.manage.master.R.attr.dialogPreferredPadding, com.torteren.manage.master.R.attr.dialogTheme,
    com.torteren.manage.master.R.attr.dividerHorizontal, com.torteren.manage.master.R.attr.dividerVertical, com.torteren.manage.master.R.attr.dropDownListViewStyle, com.torteren.manage.master.R.attr.dropdownListPreferredItemHeight,
    com.torteren.manage.master.R.attr.editTextBackground, com.torteren.manage.master.R.attr.editTextColor, com.torteren.manage.master.R.attr.editTextStyle, com.torteren.manage.master.R.attr.homeAsUpIndicator,
    com.torteren.manage.master.R.attr.imageButtonStyle, com.torteren.manage.master.R.attr.listChoiceBackgroundIndicator, com.torteren.manage.master.R.attr.listChoiceIndicatorMultipleAnimated,
    com.torteren.manage.master.R.attr.listChoiceIndicatorSingleAnimated, com.torteren.manage.master.R.attr.listDividerAlertDialog, com.torteren.manage.master.R.attr.listMenuViewStyle, com.torteren.manage.master.R.attr.listPopupWindowStyle,
    com.torteren.manage.master.R.attr.listPreferredItemHeight, com.torteren.manage.master.R.attr.listPreferredItemHeightLarge, com.torteren.manage.master.R.attr.listPreferredItemHeightSmall, com.torteren.manage.master.R.attr.listPreferredItemPaddingEnd,
    com.torteren.manage.master.R.attr.listPreferredItemPaddingLeft, com.torteren.manage.master.R.attr.listPreferredItemPaddingRight, com.torteren.manage.master.R.attr.listPreferredItemPaddingStart, com.torteren.manage.master.R.attr.panelBackground,
    com.torteren.manage.master.R.attr.panelMenuListTheme, com.torteren.manage.master.R.attr.panelMenuListWidth, com.torteren.manage.master.R.attr.popupMenuStyle, com.torteren.manage.master.R.attr.popupWindowStyle,
    com.torteren.manage.master.R.attr.radioButtonStyle, com.torteren.manage.master.R.attr.ratingBarStyle, com.torteren.manage.master.R.attr.ratingBarStyleIndicator, com.torteren.manage.master.R.attr.ratingBarStyleSmall,
    com.torteren.manage.master.R.attr.searchViewStyle, com.torteren.manage.master.R.attr.seekBarStyle, com.torteren.manage.master.R.attr.selectableItemBackground, com.torteren.manage.master.R.attr.selectableItemBackgroundBorderless,
    com.torteren.manage.master.R.attr.spinnerDropDownItemStyle, com.torteren.manage.master.R.attr.spinnerStyle, com.torteren.manage.master.R.attr.switchStyle, com.torteren.manage.master.R.attr.textAppearanceLargePopupMenu,
    com.torteren.manage.master.R.attr.textAppearanceListItem, com.torteren.manage.master.R.attr.textAppearanceListItemSecondary, com.torteren.manage.master.R.attr.textAppearanceListItemSmall,
    com.torteren.manage.master.R.attr.textAppearancePopupMenuHeader, com.torteren.manage.master.R.attr.textAppearanceSearchResultSubtitle, com.torteren.manage.master.R.attr.textAppearanceSearchResultTitle,
    com.torteren.manage.master.R.attr.textAppearanceSmallPopupMenu, com.torteren.manage.master.R.attr.textColorAlertDialogListItem, com.torteren.manage.master.R.attr.textColorSearchUrl,
    com.torteren.manage.master.R.attr.toolbarNavigationButtonStyle, com.torteren.manage.master.R.attr.toolbarStyle, com.torteren.manage.master.R.attr.tooltipForegroundColor, com.torteren.manage.master.R.attr.tooltipFrameBackground,
    com.torteren.manage.master.R.attr.viewInflaterClass, com.torteren.manage.master.R.attr.windowActionBar, com.torteren.manage.master.R.attr.windowActionBarOverlay, com.torteren.manage.master.R.attr.windowActionModeOverlay,
    com.torteren.manage.master.R.attr.windowFixedHeightMajor, com.torteren.manage.master.R.attr.windowFixedHeightMinor, com.torteren.manage.master.R.attr.windowFixedWidthMajor, com.torteren.manage.master.R.attr.windowFixedWidthMinor,
    com.torteren.manage.master.R.attr.windowMinWidthMajor, com.torteren.manage.master.R.attr.windowMinWidthMinor, com.torteren.manage.master.R.attr.windowNoTitle };

  public static final int[] ALLOW_STACKING_ATTRS = {
    com.torteren.manage.master.R.attr.allowStacking };

  public static final int[] CHECK_MARK_ATTRS = { android.R.attr.checkMark, com.torteren.manage.master.R.attr.checkMarkCompat, com.torteren.manage.master.R.attr.checkMarkTint,
    com.torteren.manage.master.R.attr.checkMarkTintMode };

  public static final int[] COMPOUND_BUTTON_ATTRS = { android.R.attr.button, com.torteren.manage.master.R.attr.buttonCompat, com.torteren.manage.master.R.attr.buttonTint, com.torteren.manage.master.R.attr.buttonTintMode };

  public static final int[] LINEAR_LAYOUT_ATTRS = { android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum,
    com.torteren.manage.master.R.attr.divider, com.torteren.manage.master.R.attr.dividerPadding, com.torteren.manage.master.R.attr.measureWithLargestChild, com.torteren.manage.master.R.attr.showDividers };

  public static final int[] POPUP_WINDOW_ATTRS = { android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset };

  public static final int[] MENU_ITEM_ATTRS = { android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
    android.R.attr.checkableBehavior };

  public static final int[] MENU_ITEM_EXTRA_ATTRS = { android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory,
    android.R.attr.orderInCategory, android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut, android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick,
    com.torteren.manage.master.R.attr.actionLayout, com.torteren.manage.master.R.attr.actionProviderClass, com.torteren.manage.master.R.attr.actionViewClass, com.torteren.manage.master.R.attr.alphabeticModifiers,
    com.torteren.manage.master.R.attr.contentDescription, com.torteren.manage.master.R.attr.iconTint, com.torteren.manage.master.R.attr.iconTintMode, com.torteren.manage.master.R.attr.numericModifiers,
    com.torteren.manage.master.R.attr.showAsAction, com.torteren.manage.master.R.attr.tooltipText };

  public static final int[] NAVIGATION_VIEW_ATTRS = { android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance, android.R.attr.horizontalDivider, android.R.attr.verticalDivider,
    android.R.attr.headerBackground, android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, com.torteren.manage.master.R.attr.preserveIconSpacing, com.torteren.manage.master.R.attr.subMenuArrow };

  public static final int[] POPUP_ATTRS = { android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, com.torteren.manage.master.R.attr.overlapAnchor };

  public static final int[] BUTTON_BAR_ATTRS = { com.torteren.manage.master.R.attr.paddingBottomNoButtons, com.torteren.manage.master.R.attr.paddingTopNoTitle };

  public static final int[] SEARCH_VIEW_ATTRS = { android.R.attr.textAppearance, android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.hint, android.R.attr.inputType,
    android.R.attr.imeOptions, com.torteren.manage.master.R.attr.animateMenuItems, com.torteren.manage.master.R.attr.animateNavigationIcon, com.torteren.manage.master.R.attr.autoShowKeyboard, com.torteren.manage.master.R.attr.closeIcon,
    com.torteren.manage.master.R.attr.commitIcon, com.torteren.manage.master.R.attr.defaultQueryHint, com.torteren.manage.master.R.attr.goIcon, com.torteren.manage.master.R.attr.headerLayout,
    com.torteren.manage.master.R.attr.hideNavigationIcon, com.torteren.manage.master.R.attr.iconifiedByDefault, com.torteren.manage.master.R.attr.layout, com.torteren.manage.master.R.attr.queryBackground,
    com.torteren.manage.master.R.attr.queryHint, com.torteren.manage.master.R.attr.searchHintIcon, com.torteren.manage.master.R.attr.searchIcon, com.torteren.manage.master.R.attr.searchPrefixText,
    com.torteren.manage.master.R.attr.submitBackground, com.torteren.manage.master.R.attr.suggestionRowLayout, com.torteren.manage.master.R.attr.useDrawerArrowDrawable, com.torteren.manage.master.R.attr.voiceIcon };

  public static final int[] SPINNER_ATTRS = { android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt, android.R.attr.dropDownWidth, com.torteren.manage.master.R.attr.popupTheme };

  public static final int[] SWITCH_ATTRS = { android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, com.torteren.manage.master.R.attr.showText, com.torteren.manage.master.R.attr.splitTrack,
    com.torteren.manage.master.R.attr.switchMinWidth, com.torteren.manage.master.R.attr.switchPadding, com.torteren.manage.master.R.attr.switchTextAppearance, com.torteren.manage.master.R.attr.thumbTextPadding,
    com.torteren.manage.master.R.attr.thumbTint, com.torteren.manage.master.R.attr.thumbTintMode, com.torteren.manage.master.R.attr.track, com.torteren.manage.master.R.attr.trackTint, com.torteren.manage.master.R.attr.trackTintMode };

  public static final int[] TEXT_ATTRS = { android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
    android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, com.torteren.manage.master.R.attr.fontFamily,
    com.torteren.manage.master.R.attr.fontVariationSettings, com.torteren.manage.master.R.attr.textAllCaps, com.torteren.manage.master.R.attr.textLocale };

  public static final int[] TOOLBAR_ATTRS = { android.R.attr.gravity, android.R.attr.minHeight, com.torteren.manage.master.R.attr.buttonGravity, com.torteren.manage.master.R.attr.collapseContentDescription,
    com.torteren.manage.master.R.attr.collapseIcon, com.torteren.manage.master.R.attr.contentInsetEnd, com.torteren.manage.master.R.attr.contentInsetEndWithActions, com.torteren.manage.master.R.attr.contentInsetLeft,
    com.torteren.manage.master.R.attr.contentInsetRight, com.torteren.manage.master.R.attr.contentInsetStart, com.torteren.manage.master.R.attr.contentInsetStartWithNavigation, com.torteren.manage.master.R.attr.logo,
    com.torteren.manage.master.R.attr.logoDescription, com.torteren.manage.master.R.attr.maxButtonHeight, com.torteren.manage.master.R.attr.menu, com.torteren.manage.master.R.attr.navigationContentDescription,
    com.torteren.manage.master.R.attr.navigationIcon, com.torteren.manage.master.R.attr.popupTheme, com.torteren.manage.master.R.attr.subtitle, com.torteren.manage.master.R.attr.subtitleTextAppearance,
    com.torteren.manage.master.R.attr.subtitleTextColor, com.torteren.manage.master.R.attr.title, com.torteren.manage.master.R.attr.titleMargin, com.torteren.manage.master.R.attr.titleMarginBottom, com.torteren.manage.master.R.attr.titleMarginEnd,
    com.torteren.manage.master.R.attr.titleMarginStart, com.torteren.manage.master.R.attr.titleMarginTop, com.torteren.manage.master.R.attr.titleMargins, com.torteren.manage.master.R.attr.titleTextAppearance,
    com.torteren.manage.master.R.attr.titleTextColor };

  public static final int[] VIEW_STUB_ATTRS = { android.R.attr.theme, android.R.attr.focusable, com.torteren.manage.master.R.attr.paddingEnd, com.torteren.manage.master.R.attr.paddingStart, com.torteren.manage.master.R.attr.theme };

  public static final int[] VIEW_BACKGROUND_ATTRS = { android.R.attr.background, com.torteren.manage.master.R.attr.backgroundTint, com.torteren.manage.master.R.attr.backgroundTintMode };

  public static final int[] INCLUDE_ATTRS = { android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId };

  // Analytics event and parameter name lists

  public static final String[] FIREBASE_RESERVED_EVENTS = new String[] {
    "ad_activeview", "ad_click", "ad_exposure", "ad_query", "ad_reward", "adunit_exposure", "app_background", "app_clear_data", "app_exception",
    "app_remove", "app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert", "app_store_subscription_renew",
    "app_upgrade", "app_update", "ga_campaign", "error", "first_open", "first_visit", "in_app_purchase", "notification_dismiss",
    "notification_foreground", "notification_open", "notification_receive", "os_update", "session_start", "session_start_with_rollout",
    "user_engagement", "ad_impression", "screen_view", "ga_extra_parameter", "firebase_campaign"
  };

  /**
   * A one-element list holding only ad_impression, a name that also appears in the reserved-event
   * list above.
   */
  public static final String[] AD_IMPRESSION_EVENTS = new String[] { "ad_impression" };

  /**
   * Has the same length as the reserved-event list above, 33 entries, and its four app_store_*
   * names sit at the same positions, indices 10 to 13. The two lists therefore pair up by index,
   * so edit both together to keep every pair aligned.
   */
  public static final String[] ANALYTICS_INTERNAL_PARAMS = new String[] {
    "_aa", "_ac", "_xa", "_aq", "_ar", "_xu", "_ab", "_cd", "_ae", "_ui", "app_store_refund", "app_store_subscription_cancel",
    "app_store_subscription_convert", "app_store_subscription_renew", "_ug", "_au", "_cmp", "_err", "_f", "_v", "_iap", "_nd",
    "_nf", "_no", "_nr", "_ou", "_s", "_ssr", "_e", "_ai", "_vs", "_ep", "_cmp"
  };

  /**
   * Twenty e-commerce event names. Both purchase and ecommerce_purchase are present, as are refund
   * and purchase_refund, so a lookup matches either spelling.
   */
  public static final String[] ECOMMERCE_EVENTS = new String[] {
    "purchase", "refund", "add_payment_info", "add_shipping_info", "add_to_cart", "add_to_wishlist",
    "begin_checkout", "remove_from_cart", "select_item", "select_promotion", "view_cart", "view_item",
    "view_item_list", "view_promotion", "ecommerce_purchase", "purchase_refund", "set_checkout_option",
    "checkout_progress", "select_content", "view_search_results"
  };

  /**
   * Coroutine sentinel markers: code holding one tests for it by reference, and the string only
   * labels it when printed. REMOVED_TASK and CLOSED_EMPTY are distinct instances.
   */
  public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");

  public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");

  /**
   * Replaces the file's contents with text encoded as UTF-8, creating the file if the platform
   * allows. A null text fails at getBytes with a NullPointerException, which is rethrown
   * unchanged.
   */
  public static void writeText(File file, String text) throws FileNotFoundException {
    try {
      final Charset charset = Charsets.UTF_8;
      // The whole string is encoded before the stream opens, so an encoding failure leaves the
      // file untouched.
      final byte[] bytes = text.getBytes(charset);

      // Opening the stream truncates an existing file, so a write that fails midway can leave it
      // shorter than before.
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      Throwable failure = null;
      try {
        fileOutputStream.write(bytes);
        Unit unit = Unit.INSTANCE;
      }
      catch (Throwable th) {
        // The failure is remembered so that closeFinally can attach any exception from close() to
        // it as a suppressed exception rather than replacing it.
        failure = th;
        throw th;
      }
      finally {
        // Closes the stream on both paths. On success a failing close() propagates by itself;
        // after a write failure the write error stays the primary exception.
        CloseableKt.closeFinally(fileOutputStream, failure);
      }
    }
    catch (Throwable th) {
      // Lets IOException from write or close escape although only FileNotFoundException is
      // declared. Callers should be ready for any IOException.
      throw sneakyThrow(th);
    }
  }

  /**
   * Ignores the finished task's Void result and continues with an already-completed task holding
   * TRUE, so a chain using this continuation ends with a true result once the earlier task
   * succeeds.
   */
  @Override
  public Task<Boolean> then(Void result) {
    return Tasks.forResult(Boolean.TRUE);
  }

  /**
   * Ignores both the Uri and the map and returns the same two-entry array that createExtractors
   * builds.
   */
  @Override
  public hw2[] d(Uri uri, Map map) {
    // Reads kw2.a only for the side effect of the read; the value is discarded.
    int unused = kw2.a;
    return createExtractors();
  }

  /**
   * Appends one element to a joined string. A non-null transform takes priority and its result
   * must be a CharSequence, otherwise the cast throws ClassCastException.
   */
  public static final void appendElement(StringBuilder builder, Object element, Function1 transform) throws IOException {
    CharSequence sequence;
    if (transform != null) {
      sequence = (CharSequence) transform.invoke(element);
    }
    else if (element != null && !(element instanceof CharSequence)) {
      // A Character is appended as its single char, so 'x' adds x. Routing it through
      // String.valueOf would give the same text but build a temporary String first.
      if (element instanceof Character) {
        ((Appendable) builder).append(((Character) element).charValue());
        return;
      }
      // Any other non-CharSequence goes through String.valueOf, so 42 appends "42".
      sequence = String.valueOf(element);
    }
    else {
      // CharSequence elements are appended as they are. A null element reaches append as a null
      // CharSequence, which StringBuilder writes as the four letters null.
      sequence = (CharSequence) element;
    }
    ((Appendable) builder).append(sequence);
  }

  /**
   * Appends {@code count} comma-separated "?" placeholders to the builder.
   */
  public static final void appendPlaceholders(int count, StringBuilder builder) {
    // Writes a comma after every mark except the last: count 3 gives ?,?,? and count 1 gives a
    // lone ?. A count of zero or below appends nothing.
    for (int i = 0; i < count; i++) {
      builder.append("?");
      if (i < count - 1) {
        builder.append(",");
      }
    }
  }

  public static final RoomDatabase.Builder databaseBuilder(Context context, Class klass, String name) {
    // isBlank rejects an empty name and a name made only of whitespace, such as "  ", before any
    // builder is created.
    if (StringsKt.isBlank(name)) {
      throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
          .toString());
    }
    // Returns an unbuilt builder for a file-backed database named by name. The caller configures
    // it and then calls build.
    return new RoomDatabase.Builder<>(context, klass, name);
  }

  /**
   * Returns a hash map capacity that holds the expected number of entries without resizing.
   */
  public static final int mapCapacity(int expectedSize) {
    // Negative sizes skip every branch and are returned unchanged.
    if (expectedSize >= 0) {
      // Sizes 0, 1 and 2 just add one, giving 1, 2 and 3 slots.
      if (expectedSize < 3) {
        expectedSize++;
      }
      else if (expectedSize < 1073741824) {
        // Divides by the 0.75 load factor and adds one, truncating toward zero. For 3 that gives 3
        // / 0.75 + 1 = 5, and for 12 it gives 17, so the map holds that many entries before it
        // resizes.
        expectedSize = (int) (expectedSize / 0.75F + 1.0F);
      }
      else {
        // From 2^30 upward the division would exceed the int range, so the result is capped at
        // Integer.MAX_VALUE.
        expectedSize = Integer.MAX_VALUE;
      }
    }
    return expectedSize;
  }

  /**
   * Reads one JSON value of any kind from the reader into a tree. Reader failures are turned into
   * Gson's unchecked exceptions, so callers need catch only JsonSyntaxException or
   * JsonIOException.
   */
  public static JsonElement parseJson(JsonReader reader) {
    boolean isEmpty = true;
    try {
      // peek fails with EOFException only when there is no token at all. isEmpty is cleared
      // afterwards, which tells the handler below whether the end came before or after the first
      // token.
      reader.peek();
      isEmpty = false;
      return (JsonElement) TypeAdapters.JSON_ELEMENT.read(reader);
    }
    catch (EOFException e) {
      // An empty document yields JsonNull; an early end elsewhere is a syntax error
      if (!isEmpty) {
        throw new JsonSyntaxException(e);
      }
      return JsonNull.INSTANCE;
    }
    catch (MalformedJsonException e) {
      // EOFException and MalformedJsonException are both IOException subclasses. Their handlers
      // must stay above the general IOException handler, or they would be reported as I/O errors
      // instead of syntax errors.
      throw new JsonSyntaxException(e);
    }
    catch (IOException e) {
      throw new JsonIOException(e);
    }
    catch (NumberFormatException e) {
      // A numeric token that cannot be converted counts as bad syntax, not as an I/O problem.
      throw new JsonSyntaxException(e);
    }
  }

  /**
   * Copies one entry into an immutable single-entry map. An empty map throws
   * NoSuchElementException from next(). With more than one entry only the first in the map's
   * iteration order is kept.
   */
  public static final Map toSingletonMap(AbstractMap map) {
    Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
    return Collections.singletonMap(entry.getKey(), entry.getValue());
  }

  /**
   * Maps 0 to 1, 1 to 2 and 1000 to 1001; any other value to 0.
   */
  public static int convertCode(int code) {
    // Any code outside 0, 1 and 1000, including negatives, falls through to 0, so 0 is ambiguous
    // as an output.
    if (code != 0) {
      if (code != 1) {
        if (code != 1000) {
          return 0;
        }
        return 1001;
      }
      return 2;
    }
    return 1;
  }

  /**
   * Verifies apk signature against a predefined signature (or - on non-user builds - also against a development certificate).
   *
   * @param apkFile the APK package file.
   * @return true if the package is signed with a valid signature, false otherwise.
   */
  public static boolean verifyApkSignature(File apkFile) throws GeneralSecurityException
  {
    // The absolute path is what r6_2.a reads. Its result is treated as one certificate chain per
    // signer.
    final String apkFilePath = apkFile.getAbsolutePath();
    final X509Certificate[][] certs;
    try {
      // Failures are sorted into two kinds. p6_2 means the package carries no signature; any other
      // IOException or RuntimeException is reported as a verification failure. Either way the
      // caller receives only GeneralSecurityException.
      certs = r6_2.a(apkFilePath);
    }
    catch (p6_2 e) {
      throw new GeneralSecurityException("Package is not signed", e);
    }
    catch (IOException | RuntimeException e) {
      throw new GeneralSecurityException("Failed to verify signatures", e);
    }

    // Any signer count other than exactly one is rejected here, zero included.
    if (certs.length != 1) {
      // More than one signature!
      throw new GeneralSecurityException("APK has more than one signature.");
    }

    // Only the first certificate of the single chain is checked.
    X509Certificate signerCert = certs[0][0];
    // Hashes the DER encoding of that certificate. The 32-byte SHA-256 digest is then compared
    // byte for byte with the stored hashes.
    byte[] certHash = MessageDigest.getInstance("SHA-256").digest(signerCert.getEncoded());
    // Arrays.equals needs equal length and equal bytes at every position, so a digest from any
    // other algorithm cannot match.
    boolean retval = Arrays.equals(TRUSTED_SIGNATURE_HASH, certHash);
    // Build.TYPE is "user" on production builds of the platform. There, only the trusted hash
    // counts; on eng or userdebug devices the development hash is tried as a second chance.
    if (!retval && !"user".equals(Build.TYPE)) {
      // try against development certificate - only relevant for debug
      // builds, not for production!
      retval = Arrays.equals(DEBUG_SIGNATURE_HASH, certHash);
    }
    return retval;
  }

  /**
   * Unlike String.equals, this accepts a null on either side. Two identical references, including
   * two nulls, give true. A null first argument against a non-null second gives false.
   */
  public static boolean areEqual(String first, Object second) {
    if (first != second) {
      if (first == null) {
        return false;
      }
      // Delegates to String.equals, so the second argument must itself be a String with the same
      // characters. areEqual("1", 1) is false because 1 boxes to an Integer.
      if (!first.equals(second)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a new hd2 on every call, so callers never share an instance.
   */
  @Override
  public Object a_6() {
    return new hd2();
  }

  /**
   * Resolves a host name into every address the system reports, in the order InetAddress returns
   * them.
   */
  @Override
  public List lookup(String hostname) {
    try {
      try {
        InetAddress[] allByName = InetAddress.getAllByName(hostname);
        // Converts the array to a List, as the OkHttp Dns interface requires.
        return ArraysKt.toList(allByName);
      }
      catch (NullPointerException e) {
        // A NullPointerException from the system resolver is rewrapped as UnknownHostException
        // naming the host, with the original kept as the cause. OkHttp treats that as an ordinary
        // lookup failure and does not crash.
        Throwable unknownHost = new UnknownHostException(Intrinsics.stringPlus("Broken system behaviour for dns lookup of ", hostname));
        unknownHost.initCause(e);
        throw unknownHost;
      }
    }
    catch (Throwable th) {
      // Passes UnknownHostException on unchanged, whether it was thrown directly or wrapped above,
      // even though this override declares no checked exceptions.
      throw sneakyThrow(th);
    }
  }

  /**
   * Ignores its argument and returns an empty String.
   */
  @Override
  public Object e_5(Object o) {
    return "";
  }

  /**
   * Requires an rp0 and forwards to its a() method; any other type throws ClassCastException.
   */
  @Override
  public void e(Object o) {
    ((rp0) o).a();
  }

  /**
   * Builds a new two-element array on each call, a w3_2 followed by an s2_2, so each caller owns
   * its objects and the order stays fixed.
   */
  public hw2[] createExtractors() {
    // Reads yd0.P only for the side effect of the read; the value is discarded.
    int unused = yd0.P;
    return new hw2[] { new w3_2(), new s2_2() };
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the compiler accepts rethrowing a
    // checked exception. Erasure removes the cast, so it cannot fail at runtime. The method never
    // returns normally; callers write "throw sneakyThrow(th)" so the compiler sees that path end.
    throw (T) thrown;
  }
}
