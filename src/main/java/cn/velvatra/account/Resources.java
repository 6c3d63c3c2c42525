/*
 * Holds integer keys as public static final int fields in three nested classes, Id, Layout and
 * Drawable, so other code can name a value instead of writing the number. There are no methods and
 * no mutable state. The only run-time behaviour is class initialization, in which each nested
 * class's static block assigns the few fields declared without an initializer. Most fields are
 * compile-time constants that javac copies into every class that reads them. The statically
 * assigned ones are instead read from their nested class at run time, and that read also
 * initializes that class.
 */
package cn.velvatra.account;

/**
 * Declared final so it can't be subclassed; it still gets the implicit public constructor, but an
 * instance carries no data, since every member is reached statically through the nested classes.
 */
public final class Resources {

	/**
	 * Id, Layout and Drawable all hand out plain ints, so the compiler can't stop an Id value
	 * being passed where a Layout or Drawable value is expected; pick the nested class explicitly.
	 * Within Id, no two fields share a value.
	 */
	public static final class Id {
		/**
		 * Because this and the other initialized fields are constant expressions, callers compile
		 * the number itself into their own class files; after changing a value here, every class
		 * that uses it must be recompiled or it keeps using the old number.
		 */
		public static final int content_view_container = 2131558556;
		
		public static final int title_text_view = 2131558554;
		public static final int title_line_view = 2131558555;
		
		public static final int negative_button = 2131558557;
		public static final int positive_button = 2131558558;
		public static final int copy = 2131558559;
		public static final int update_error = 2131558569;
		public static final int empty_text = 2131558571;
		public static final int empty_imageview = 2131558570;
		/**
		 * A blank final: it has no initializer and is set in the static block below, which Java
		 * requires to happen exactly once, so dropping that assignment or adding a second one is a
		 * compile error. It is a different field from progressBar further down, which differs only
		 * in letter case and holds another value (2131558568 here versus 2131558701).
		 */
		public static final int progressbar;
		/**
		 * Also a blank final set in the static block; because it isn't a constant expression it
		 * can't be used as a case label in a switch or as an annotation element value, unlike the
		 * initialized fields around it.
		 */
		public static final int webView;
		public static final int progressBar = 2131558701;
		public static final int textView = 2131558702;
		public static final int swipe = 2131558724;
		public static final int fragment_container = 2131558485;
		public static final int action_settings = 2131558741;

		/**
		 * From home through top the values fill 2131558400 to 2131558434 with no gaps, but source
		 * order doesn't follow numeric order (tabMode is 2131558408 yet is listed before listMode
		 * at 2131558406), so don't infer one from the other.
		 */
		public static final int home = 2131558400;
		public static final int progress_circular = 2131558404;
		public static final int progress_horizontal = 2131558405;
		public static final int tabMode = 2131558408;
		public static final int listMode = 2131558406;
		public static final int normal = 2131558407;
		public static final int always = 2131558415;
		public static final int ifRoom = 2131558417;
		public static final int collapseActionView = 2131558416;
		public static final int never = 2131558418;
		public static final int withText = 2131558419;
		public static final int disableHome = 2131558409;
		public static final int useLogo = 2131558414;
		public static final int showHome = 2131558412;
		public static final int homeAsUp = 2131558410;
		public static final int showTitle = 2131558413;
		public static final int showCustom = 2131558411;
		public static final int dialog = 2131558420;
		public static final int dropdown = 2131558421;
		public static final int middle = 2131558424;
		public static final int end = 2131558423;
		public static final int beginning = 2131558422;
		public static final int right = 2131558429;
		public static final int left = 2131558428;
		public static final int bottom = 2131558427;
		public static final int top = 2131558434;
		public static final int all = 2131558426;
		public static final int none = 2131558425;
		public static final int invisible = 2131558430;
		public static final int visible = 2131558431;
		public static final int triangle = 2131558432;
		public static final int underline = 2131558433;
		public static final int radio = 2131558470;
		public static final int checkbox = 2131558468;

		/**
		 * Several fields in this group fall outside its main range: action_bar_activity_content,
		 * action_menu_divider and action_menu_presenter hold 2131558401 to 2131558403, next to
		 * home, while the rest sit between 2131558449 and 2131558482.
		 */
		public static final int action_bar = 2131558451;
		public static final int action_bar_activity_content = 2131558401;
		public static final int action_bar_container = 2131558450;
		public static final int action_bar_overlay_layout = 2131558454;
		public static final int action_bar_root = 2131558449;
		public static final int action_bar_subtitle = 2131558458;
		public static final int action_bar_title = 2131558457;
		public static final int action_context_bar = 2131558452;
		public static final int action_menu_divider = 2131558402;
		public static final int action_menu_presenter = 2131558403;
		public static final int action_mode_close_button = 2131558459;
		public static final int activity_chooser_view_content = 2131558460;
		public static final int edit_query = 2131558471;
		public static final int expand_activities_button = 2131558461;
		public static final int search_badge = 2131558473;
		public static final int search_bar = 2131558472;
		public static final int search_button = 2131558474;
		public static final int search_close_btn = 2131558479;
		public static final int search_edit_frame = 2131558475;
		public static final int search_go_btn = 2131558481;
		public static final int search_mag_icon = 2131558476;
		public static final int search_plate = 2131558477;
		public static final int search_src_text = 2131558478;
		public static final int search_voice_btn = 2131558482;
		public static final int split_action_bar = 2131558453;
		public static final int submit_area = 2131558480;
		public static final int top_action_bar = 2131558455;
		public static final int up = 2131558456;

		/**
		 * These seven fields take 2131558462 to 2131558469 except 2131558468, which belongs to
		 * checkbox above, so keys from different groups interleave numerically.
		 */
		public static final int default_activity_button = 2131558463;
		public static final int expanded_menu = 2131558467;
		public static final int icon = 2131558465;
		public static final int image = 2131558462;
		public static final int list_item = 2131558464;
		public static final int shortcut = 2131558469;
		public static final int title = 2131558466;

		/**
		 * The nine xlistview fields take 2131558730 to 2131558738, each number once, with header
		 * and footer entries interleaved by value rather than by source position; they lie between
		 * swipe (2131558724) and action_settings (2131558741).
		 */
		public static final int xlistview_footer_content = 2131558730;
		public static final int xlistview_footer_hint_textview = 2131558732;
		public static final int xlistview_footer_progressbar = 2131558731;
		public static final int xlistview_header_arrow = 2131558737;
		public static final int xlistview_header_content = 2131558733;
		public static final int xlistview_header_hint_textview = 2131558735;
		public static final int xlistview_header_progressbar = 2131558738;
		public static final int xlistview_header_text = 2131558734;
		public static final int xlistview_header_time = 2131558736;

		// Assigned here, so these are not compile-time constants.
		static {
			// Runs once, when Id is initialized, for example on the first read of progressbar or
			// webView; reads of the initialized fields are inlined by javac and do not trigger it.
			progressbar = 2131558568;
			webView = 2131558510;
		}

	}

	/**
	 * Layout keys, again plain ints. The 24 fields from abc_action_bar_decor to abc_simple_decor
	 * run consecutively from 2130903043 to 2130903066, one number each and in source order.
	 */
	public static final class Layout {
		public static final int abc_action_bar_decor = 2130903043;
		public static final int abc_action_bar_decor_include = 2130903044;
		public static final int abc_action_bar_decor_overlay = 2130903045;
		public static final int abc_action_bar_home = 2130903046;
		public static final int abc_action_bar_tab = 2130903047;
		public static final int abc_action_bar_tabbar = 2130903048;
		public static final int abc_action_bar_title_item = 2130903049;
		public static final int abc_action_bar_view_list_nav_layout = 2130903050;
		public static final int abc_action_menu_item_layout = 2130903051;
		public static final int abc_action_menu_layout = 2130903052;
		public static final int abc_action_mode_bar = 2130903053;
		public static final int abc_action_mode_close_item = 2130903054;
		public static final int abc_activity_chooser_view = 2130903055;
		public static final int abc_activity_chooser_view_include = 2130903056;
		public static final int abc_activity_chooser_view_list_item = 2130903057;
		public static final int abc_expanded_menu_layout = 2130903058;
		public static final int abc_list_menu_item_checkbox = 2130903059;
		public static final int abc_list_menu_item_icon = 2130903060;
		public static final int abc_list_menu_item_layout = 2130903061;
		public static final int abc_list_menu_item_radio = 2130903062;
		public static final int abc_popup_menu_item_layout = 2130903063;
		public static final int abc_search_dropdown_item_icons_2line = 2130903064;
		public static final int abc_search_view = 2130903065;
		public static final int abc_simple_decor = 2130903066;

		public static final int activity_fragment_container = 2130903068;
		public static final int activity_main = 2130903071;
		public static final int dialog_base = 2130903079;

		/**
		 * Blank final assigned in the static block below, so unlike fragment_main it is read from
		 * Layout at run time, and a changed value reaches callers without recompiling them; it
		 * also can't serve as a switch case label.
		 */
		public static final int fragment_browserweb_layout;
		public static final int fragment_main = 2130903096;
		public static final int error_empty = 2130903085;
		public static final int loading_footer = 2130903131;
		public static final int dialog_update = 2130903084;
		public static final int view_dialog_msg = 2130903142;
		/**
		 * xlistview_header (2130903145) is one above xlistview_footer (2130903144) even though it
		 * is listed first; the two are independent keys, and nothing in this class relates their
		 * order.
		 */
		public static final int xlistview_header = 2130903145;
		public static final int xlistview_footer = 2130903144;

		public static final int support_simple_spinner_dropdown_item = 2130903138;
		public static final int swipeback_layout = 2130903139;

		// Assigned here, so this is not a compile-time constant.
		static {
			// Executed once during Layout's class initialization, for example on the first read of
			// fragment_browserweb_layout; reads of the inlined constants in this class never
			// trigger it.
			fragment_browserweb_layout = 2130903088;
		}
	}
	/**
	 * Drawable keys. Source order and numeric order differ at the top: content_empty and
	 * ic_drawer_light are listed first but hold 2130837659 and 2130837683, above the abc_ block
	 * that follows.
	 */
	public static final class Drawable {

		public static final int content_empty = 2130837659;
		public static final int ic_drawer_light = 2130837683;

		/**
		 * From here to abc_textfield_searchview_right_holo_light the abc_ fields run consecutively
		 * from 2130837510 to 2130837596 in source order, the blank lines included, so a duplicated
		 * or skipped number would show as a break in that sequence.
		 */
		public static final int abc_ab_bottom_solid_dark_holo = 2130837510;
		public static final int abc_ab_bottom_solid_light_holo = 2130837511;
		public static final int abc_ab_bottom_transparent_dark_holo = 2130837512;
		public static final int abc_ab_bottom_transparent_light_holo = 2130837513;
		public static final int abc_ab_share_pack_holo_dark = 2130837514;
		public static final int abc_ab_share_pack_holo_light = 2130837515;
		public static final int abc_ab_solid_dark_holo = 2130837516;
		public static final int abc_ab_solid_light_holo = 2130837517;
		public static final int abc_ab_stacked_solid_dark_holo = 2130837518;
		public static final int abc_ab_stacked_solid_light_holo = 2130837519;
		public static final int abc_ab_stacked_transparent_dark_holo = 2130837520;
		public static final int abc_ab_stacked_transparent_light_holo = 2130837521;
		public static final int abc_ab_transparent_dark_holo = 2130837522;
		public static final int abc_ab_transparent_light_holo = 2130837523;
		public static final int abc_cab_background_bottom_holo_dark = 2130837524;
		public static final int abc_cab_background_bottom_holo_light = 2130837525;
		public static final int abc_cab_background_top_holo_dark = 2130837526;
		public static final int abc_cab_background_top_holo_light = 2130837527;
		public static final int abc_ic_ab_back_holo_dark = 2130837528;
		public static final int abc_ic_ab_back_holo_light = 2130837529;
		public static final int abc_ic_cab_done_holo_dark = 2130837530;
		public static final int abc_ic_cab_done_holo_light = 2130837531;
		public static final int abc_ic_clear = 2130837532;
		public static final int abc_ic_clear_disabled = 2130837533;
		public static final int abc_ic_clear_holo_light = 2130837534;
		public static final int abc_ic_clear_normal = 2130837535;
		public static final int abc_ic_clear_search_api_disabled_holo_light = 2130837536;
		public static final int abc_ic_clear_search_api_holo_light = 2130837537;
		public static final int abc_ic_commit_search_api_holo_dark = 2130837538;
		public static final int abc_ic_commit_search_api_holo_light = 2130837539;
		public static final int abc_ic_go = 2130837540;
		public static final int abc_ic_go_search_api_holo_light = 2130837541;
		public static final int abc_ic_menu_moreoverflow_normal_holo_dark = 2130837542;
		public static final int abc_ic_menu_moreoverflow_normal_holo_light = 2130837543;
		public static final int abc_ic_menu_share_holo_dark = 2130837544;
		public static final int abc_ic_menu_share_holo_light = 2130837545;
		public static final int abc_ic_search = 2130837546;
		public static final int abc_ic_search_api_holo_light = 2130837547;
		public static final int abc_ic_voice_search = 2130837548;
		public static final int abc_ic_voice_search_api_holo_light = 2130837549;
		public static final int abc_item_background_holo_dark = 2130837550;
		public static final int abc_item_background_holo_light = 2130837551;
		public static final int abc_list_divider_holo_dark = 2130837552;
		public static final int abc_list_divider_holo_light = 2130837553;

		public static final int abc_list_focused_holo = 2130837554;
		public static final int abc_list_longpressed_holo = 2130837555;
		public static final int abc_list_pressed_holo_dark = 2130837556;
		public static final int abc_list_pressed_holo_light = 2130837557;
		public static final int abc_list_selector_background_transition_holo_dark = 2130837558;
		public static final int abc_list_selector_background_transition_holo_light = 2130837559;
		public static final int abc_list_selector_disabled_holo_dark = 2130837560;
		public static final int abc_list_selector_disabled_holo_light = 2130837561;
		public static final int abc_list_selector_holo_dark = 2130837562;
		public static final int abc_list_selector_holo_light = 2130837563;
		public static final int abc_menu_dropdown_panel_holo_dark = 2130837564;
		public static final int abc_menu_dropdown_panel_holo_light = 2130837565;
		public static final int abc_menu_hardkey_panel_holo_dark = 2130837566;
		public static final int abc_menu_hardkey_panel_holo_light = 2130837567;
		public static final int abc_search_dropdown_dark = 2130837568;
		public static final int abc_search_dropdown_light = 2130837569;
		public static final int abc_spinner_ab_default_holo_dark = 2130837570;
		public static final int abc_spinner_ab_default_holo_light = 2130837571;
		public static final int abc_spinner_ab_disabled_holo_dark = 2130837572;

		public static final int abc_spinner_ab_disabled_holo_light = 2130837573;
		public static final int abc_spinner_ab_focused_holo_dark = 2130837574;
		public static final int abc_spinner_ab_focused_holo_light = 2130837575;
		public static final int abc_spinner_ab_holo_dark = 2130837576;
		public static final int abc_spinner_ab_holo_light = 2130837577;
		public static final int abc_spinner_ab_pressed_holo_dark = 2130837578;
		public static final int abc_spinner_ab_pressed_holo_light = 2130837579;
		public static final int abc_tab_indicator_ab_holo = 2130837580;
		public static final int abc_tab_selected_focused_holo = 2130837581;
		public static final int abc_tab_selected_holo = 2130837582;
		public static final int abc_tab_selected_pressed_holo = 2130837583;
		public static final int abc_tab_unselected_pressed_holo = 2130837584;
		public static final int abc_textfield_search_default_holo_dark = 2130837585;
		public static final int abc_textfield_search_default_holo_light = 2130837586;
		public static final int abc_textfield_search_right_default_holo_dark = 2130837587;
		public static final int abc_textfield_search_right_default_holo_light = 2130837588;
		public static final int abc_textfield_search_right_selected_holo_dark = 2130837589;
		public static final int abc_textfield_search_right_selected_holo_light = 2130837590;
		public static final int abc_textfield_search_selected_holo_dark = 2130837591;
		public static final int abc_textfield_search_selected_holo_light = 2130837592;
		public static final int abc_textfield_searchview_holo_dark = 2130837593;
		public static final int abc_textfield_searchview_holo_light = 2130837594;
		public static final int abc_textfield_searchview_right_holo_dark = 2130837595;
		public static final int abc_textfield_searchview_right_holo_light = 2130837596;
		public static final int action_return = 2130837601;
		public static final int background_tab = 2130837606;

		public static final int bg_dialog_bottom = 2130837611;
		public static final int bg_dialog_top = 2130837612;

		/**
		 * The hilight, normal and selector fields are three separate ints with consecutive values
		 * (2130837620, 2130837621, 2130837622 for this set). Nothing in this class ties them
		 * together, so using one in place of another compiles without complaint.
		 */
		public static final int blue_button_hilight = 2130837620;
		public static final int blue_button_normal = 2130837621;
		public static final int blue_button_selector = 2130837622;
		public static final int button_disabled = 2130837633;
		public static final int button_green_hilight = 2130837634;
		public static final int button_green_normal = 2130837635;
		public static final int button_green_selector = 2130837636;
		/**
		 * The red set follows the green one directly: button_green_selector is 2130837636 and
		 * button_red_hilight is 2130837637, each set keeping the hilight, normal, selector order.
		 */
		public static final int button_red_hilight = 2130837637;

		public static final int button_red_normal = 2130837638;
		public static final int button_red_selector = 2130837639;
		/**
		 * The white set has four fields rather than three, from button_white_bg at 2130837641 to
		 * button_white_selector at 2130837644; 2130837640 is held by no field in this class.
		 */
		public static final int button_white_bg = 2130837641;

		public static final int button_white_light = 2130837642;
		public static final int button_white_normal = 2130837643;
		public static final int button_white_selector = 2130837644;

		/**
		 * The rec and send sets each take three consecutive numbers, 2130837652 to 2130837654 and
		 * 2130837655 to 2130837657, in dark, normal, selector order.
		 */
		public static final int chat_me_rec_dark = 2130837652;
		public static final int chat_me_rec_normal = 2130837653;
		public static final int chat_me_rec_selector = 2130837654;
		public static final int chat_me_send_dark = 2130837655;
		public static final int chat_me_send_normal = 2130837656;
		public static final int chat_me_send_selector = 2130837657;

		public static final int green_emtpy_button_light = 2130837673;
		public static final int green_emtpy_button_normal = 2130837674;

		public static final int green_emtpy_button_selector = 2130837675;
		public static final int green_share_button_normal = 2130837676;
		public static final int green_share_button_selector = 2130837677;
		public static final int ic_action_bar_close_transparent = 2130837679;
		public static final int ic_action_bar_return = 2130837681;
		public static final int ic_launcher = 2130837684;
		public static final int list_focused = 2130837753;
		public static final int list_pressed = 2130837755;
		public static final int login_et_white_bg = 2130837757;
		/**
		 * Same name as Id.progress_horizontal but a different value. Refer to it through Drawable
		 * rather than by the bare name, so the wrong one isn't picked up.
		 */
		public static final int progress_horizontal = 2130837787;
		public static final int progress_horizontal_background = 2130837788;
		public static final int progress_horizontal_progress = 2130837789;
		/**
		 * progress_loading_01 through progress_loading_06 hold 2130837792 through 2130837797.
		 * Arithmetic such as progress_loading_01 + 2 equals progress_loading_03 (2130837794) only
		 * because these literals happen to be consecutive. Nothing enforces that, so naming each
		 * field keeps working if a value changes.
		 */
		public static final int progress_loading = 2130837791;
		public static final int progress_loading_01 = 2130837792;
		public static final int progress_loading_02 = 2130837793;
		public static final int progress_loading_03 = 2130837794;
		public static final int progress_loading_04 = 2130837795;
		public static final int progress_loading_05 = 2130837796;
		public static final int progress_loading_06 = 2130837797;
		public static final int selectable_background_transparent = 2130837826;

		public static final int selection_check_box_hilight = 2130837828;

		public static final int selection_check_box_normal = 2130837829;
		public static final int selection_check_box_selector = 2130837830;
		/**
		 * shadow_bottom, shadow_left and shadow_right hold 2130837834 to 2130837836, so their
		 * numeric order is alphabetical, not the order of any layout edge.
		 */
		public static final int shadow_bottom = 2130837834;
		public static final int shadow_left = 2130837835;
		public static final int shadow_right = 2130837836;

		public static final int web_close = 2130837897;
		public static final int web_copy_share = 2130837898;
		public static final int web_other_browser = 2130837899;
		/**
		 * The only field in Drawable without an initializer. Its value, 2130837900, falls between
		 * web_other_browser (2130837899) and white_button_selector (2130837901), but as a blank
		 * final it is not a constant expression and is read from Drawable at run time.
		 */
		public static final int web_refresh;
		public static final int white_button_selector = 2130837901;
		public static final int xlistview_arrow = 2130837903;

		// Assigned here, so this is not a compile-time constant.
		static {
			// Sets web_refresh during Drawable's class initialization; the compiler requires this
			// assignment to run exactly once, and because the field is final it cannot be
			// reassigned afterwards.
			web_refresh = 2130837900;
		}

	}
}
