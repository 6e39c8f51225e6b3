/*
 * Maps Android layout resource ids and layout tag strings to the view-binding classes for this
 * app's twenty-three bound layouts. The static table turns a resource id into a small local code,
 * and getDataBinder switches on that code. It then checks the root view's tag before building the
 * matching binding, so both the id and the tag must agree. getLayoutId runs the reverse direction,
 * from tag string back to resource id, using a lazily built map. The other overrides report the
 * one binding-variable name known here and a single dependent mapper from the library.
 */
package com.pritafen;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pritafen.databinding.ActivityCreateAccountBindingImpl;
import com.pritafen.databinding.ActivityLoginBindingImpl;
import com.pritafen.databinding.ActivityResetPasswordBindingImpl;
import com.pritafen.databinding.ChatItemImageMessageBindingImpl;
import com.pritafen.databinding.ChatItemMoodGraphMessageBindingImpl;
import com.pritafen.databinding.ChatItemOutgoingMessageBindingImpl;
import com.pritafen.databinding.ChatItemYoutubeMessageBindingImpl;
import com.pritafen.databinding.FragmentFeedbackBindingImpl;
import com.pritafen.databinding.FragmentGratitudeJournalBindingImpl;
import com.pritafen.databinding.FragmentMoodGraphBindingImpl;
import com.pritafen.databinding.FragmentSecurityBiometricBindingImpl;
import com.pritafen.databinding.FragmentSettingsBindingImpl;
import com.pritafen.databinding.FragmentUpdateDataBaseBindingImpl;
import com.pritafen.databinding.LayoutAttachmentsFeedbackBindingImpl;
import com.pritafen.databinding.LayoutGratitudeItemBindingImpl;
import com.pritafen.databinding.LayoutJournalTimestampBindingImpl;
import com.pritafen.databinding.RecyclerViewHolderLessonTextBindingImpl;
import com.pritafen.databinding.RecyclerViewHolderOnboardingConversationBindingImpl;
import com.pritafen.databinding.RecyclerViewHolderToolsBindingImpl;
import com.pritafen.databinding.RecyclerViewHolderTopicsBindingImpl;
import com.pritafen.databinding.ReplyItemBindingImpl;
import com.pritafen.databinding.ViewHolderBroadcastBindingImpl;
import com.pritafen.databinding.VisualSurveyReplyItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every public method is a pure lookup over static tables filled once at class or holder
 * initialization, so instances carry no state of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 23 and must stay distinct and above zero, because getDataBinder
   * treats 0 as "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYCREATEACCOUNT = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 3;

  private static final int LAYOUT_CHATITEMIMAGEMESSAGE = 4;

  private static final int LAYOUT_CHATITEMMOODGRAPHMESSAGE = 5;

  private static final int LAYOUT_CHATITEMOUTGOINGMESSAGE = 6;

  private static final int LAYOUT_CHATITEMYOUTUBEMESSAGE = 7;

  private static final int LAYOUT_FRAGMENTFEEDBACK = 8;

  private static final int LAYOUT_FRAGMENTGRATITUDEJOURNAL = 9;

  private static final int LAYOUT_FRAGMENTMOODGRAPH = 10;

  private static final int LAYOUT_FRAGMENTSECURITYBIOMETRIC = 11;

  private static final int LAYOUT_FRAGMENTSETTINGS = 12;

  private static final int LAYOUT_FRAGMENTUPDATEDATABASE = 13;

  private static final int LAYOUT_LAYOUTATTACHMENTSFEEDBACK = 14;

  private static final int LAYOUT_LAYOUTGRATITUDEITEM = 15;

  private static final int LAYOUT_LAYOUTJOURNALTIMESTAMP = 16;

  private static final int LAYOUT_RECYCLERVIEWHOLDERLESSONTEXT = 17;

  private static final int LAYOUT_RECYCLERVIEWHOLDERONBOARDINGCONVERSATION = 18;

  private static final int LAYOUT_RECYCLERVIEWHOLDERTOOLS = 19;

  private static final int LAYOUT_RECYCLERVIEWHOLDERTOPICS = 20;

  private static final int LAYOUT_REPLYITEM = 21;

  private static final int LAYOUT_VIEWHOLDERBROADCAST = 22;

  private static final int LAYOUT_VISUALSURVEYREPLYITEM = 23;

  /**
   * Maps each R.layout id to its local code, so the switch can use compact constants instead of
   * resource ids that are only known at build time; sized for exactly the twenty-three entries
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each put pairs one layout resource with its code; adding a layout needs an entry here, a new
    // constant, a switch case and a tag entry in InnerLayoutIdLookup, or lookups for it return
    // null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_account, LAYOUT_ACTIVITYCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_image_message, LAYOUT_CHATITEMIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_mood_graph_message, LAYOUT_CHATITEMMOODGRAPHMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_outgoing_message, LAYOUT_CHATITEMOUTGOINGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_youtube_message, LAYOUT_CHATITEMYOUTUBEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gratitude_journal, LAYOUT_FRAGMENTGRATITUDEJOURNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mood_graph, LAYOUT_FRAGMENTMOODGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_security_biometric, LAYOUT_FRAGMENTSECURITYBIOMETRIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_data_base, LAYOUT_FRAGMENTUPDATEDATABASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_attachments_feedback, LAYOUT_LAYOUTATTACHMENTSFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_gratitude_item, LAYOUT_LAYOUTGRATITUDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_journal_timestamp, LAYOUT_LAYOUTJOURNALTIMESTAMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_holder_lesson_text, LAYOUT_RECYCLERVIEWHOLDERLESSONTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_holder_onboarding_conversation, LAYOUT_RECYCLERVIEWHOLDERONBOARDINGCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_holder_tools, LAYOUT_RECYCLERVIEWHOLDERTOOLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_holder_topics, LAYOUT_RECYCLERVIEWHOLDERTOPICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reply_item, LAYOUT_REPLYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_broadcast, LAYOUT_VIEWHOLDERBROADCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.visual_survey_reply_item, LAYOUT_VISUALSURVEYREPLYITEM);
  }

  /**
   * Builds the binding for a single root view, or returns null when layoutId is not in the table;
   * throws when the view's tag is missing or does not name the same layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, so an unknown layoutId gives 0 here rather
    // than an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The guard relies on no real code being 0; for example the activity_login resource id maps to
    // 2 and passes, while any unregistered id maps to 0 and drops to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of ours, so untagged views from
      // other layouts never trigger the exception below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the "layout/<name>_0" string of the same layout, so a view
      // inflated from a different layout cannot be bound with the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCREATEACCOUNT: {
          // For code 1 the tag "layout/activity_create_account_0" matches and a binding is built
          // from component and view; a tag such as "layout/activity_login_0" falls through to the
          // throw.
          if ("layout/activity_create_account_0".equals(tag)) {
            return new ActivityCreateAccountBindingImpl(component, view);
          }
          // The message includes the received tag, which shows which layout the view actually came
          // from when ids and tags disagree.
          throw new IllegalArgumentException("The tag for activity_create_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMIMAGEMESSAGE: {
          if ("layout/chat_item_image_message_0".equals(tag)) {
            return new ChatItemImageMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_image_message is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMMOODGRAPHMESSAGE: {
          if ("layout/chat_item_mood_graph_message_0".equals(tag)) {
            return new ChatItemMoodGraphMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_mood_graph_message is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMOUTGOINGMESSAGE: {
          if ("layout/chat_item_outgoing_message_0".equals(tag)) {
            return new ChatItemOutgoingMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_outgoing_message is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMYOUTUBEMESSAGE: {
          if ("layout/chat_item_youtube_message_0".equals(tag)) {
            return new ChatItemYoutubeMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_youtube_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGRATITUDEJOURNAL: {
          if ("layout/fragment_gratitude_journal_0".equals(tag)) {
            return new FragmentGratitudeJournalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gratitude_journal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOODGRAPH: {
          if ("layout/fragment_mood_graph_0".equals(tag)) {
            return new FragmentMoodGraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mood_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSECURITYBIOMETRIC: {
          if ("layout/fragment_security_biometric_0".equals(tag)) {
            return new FragmentSecurityBiometricBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_security_biometric is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEDATABASE: {
          if ("layout/fragment_update_data_base_0".equals(tag)) {
            return new FragmentUpdateDataBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_data_base is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTATTACHMENTSFEEDBACK: {
          if ("layout/layout_attachments_feedback_0".equals(tag)) {
            return new LayoutAttachmentsFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_attachments_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGRATITUDEITEM: {
          if ("layout/layout_gratitude_item_0".equals(tag)) {
            return new LayoutGratitudeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_gratitude_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTJOURNALTIMESTAMP: {
          if ("layout/layout_journal_timestamp_0".equals(tag)) {
            return new LayoutJournalTimestampBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_journal_timestamp is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWHOLDERLESSONTEXT: {
          if ("layout/recycler_view_holder_lesson_text_0".equals(tag)) {
            return new RecyclerViewHolderLessonTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_holder_lesson_text is invalid. Received: " + tag);
        }
        // Same pattern as every case: an exact string match on the tag selects the constructor,
        // and anything else is rejected rather than returning null.
        case  LAYOUT_RECYCLERVIEWHOLDERONBOARDINGCONVERSATION: {
          if ("layout/recycler_view_holder_onboarding_conversation_0".equals(tag)) {
            return new RecyclerViewHolderOnboardingConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_holder_onboarding_conversation is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWHOLDERTOOLS: {
          if ("layout/recycler_view_holder_tools_0".equals(tag)) {
            return new RecyclerViewHolderToolsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_holder_tools is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWHOLDERTOPICS: {
          if ("layout/recycler_view_holder_topics_0".equals(tag)) {
            return new RecyclerViewHolderTopicsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_holder_topics is invalid. Received: " + tag);
        }
        case  LAYOUT_REPLYITEM: {
          if ("layout/reply_item_0".equals(tag)) {
            return new ReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERBROADCAST: {
          if ("layout/view_holder_broadcast_0".equals(tag)) {
            return new ViewHolderBroadcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_holder_broadcast is invalid. Received: " + tag);
        }
        case  LAYOUT_VISUALSURVEYREPLYITEM: {
          if ("layout/visual_survey_reply_item_0".equals(tag)) {
            return new VisualSurveyReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for visual_survey_reply_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, the layout is not one this mapper knows.
    return null;
  }

  /**
   * Multi-root variant: for any input it either throws or returns null, since none of the layouts
   * here has a case for several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is touched, which avoids an index or null
    // dereference.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same 0-means-unknown lookup as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other elements of the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both a known layout with a tagged first view and an unknown layout end here with null.
    return null;
  }

  /**
   * Reverse lookup from a tag string to the R.layout id; returns 0 for a null or unrecognized tag,
   * so callers can test against 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map lookup, so a null tag never reaches the HashMap and simply yields 0.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here first loads that holder class, so its map is built on the
    // first call rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing only happens for a found entry; a missing key returns null from the map and becomes
    // 0 here instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name; only id 0 has an entry, and SparseArray.get returns
   * null for every other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one depends on; the list holds exactly one, the base adapters
   * mapper from the data binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh mapper instance is created on each call, and the list is sized for that single
    // element.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the id-to-name table, loaded only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is paired with "_all", the only binding-variable name in this table.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the tag-to-layout map; Java class initialization rules make its static block
   * run once, on first access from getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds one entry per layout handled in getDataBinder, keyed by the same tag strings the
     * switch compares.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Each key is the tag string checked in the matching switch case, so this entry leads back
      // to the layout that getDataBinder would accept for that tag.
      sKeys.put("layout/activity_create_account_0", com.pritafen.R.layout.activity_create_account);
      sKeys.put("layout/activity_login_0", com.pritafen.R.layout.activity_login);
      sKeys.put("layout/activity_reset_password_0", com.pritafen.R.layout.activity_reset_password);
      sKeys.put("layout/chat_item_image_message_0", com.pritafen.R.layout.chat_item_image_message);
      sKeys.put("layout/chat_item_mood_graph_message_0", com.pritafen.R.layout.chat_item_mood_graph_message);
      sKeys.put("layout/chat_item_outgoing_message_0", com.pritafen.R.layout.chat_item_outgoing_message);
      sKeys.put("layout/chat_item_youtube_message_0", com.pritafen.R.layout.chat_item_youtube_message);
      sKeys.put("layout/fragment_feedback_0", com.pritafen.R.layout.fragment_feedback);
      sKeys.put("layout/fragment_gratitude_journal_0", com.pritafen.R.layout.fragment_gratitude_journal);
      sKeys.put("layout/fragment_mood_graph_0", com.pritafen.R.layout.fragment_mood_graph);
      sKeys.put("layout/fragment_security_biometric_0", com.pritafen.R.layout.fragment_security_biometric);
      sKeys.put("layout/fragment_settings_0", com.pritafen.R.layout.fragment_settings);
      sKeys.put("layout/fragment_update_data_base_0", com.pritafen.R.layout.fragment_update_data_base);
      sKeys.put("layout/layout_attachments_feedback_0", com.pritafen.R.layout.layout_attachments_feedback);
      sKeys.put("layout/layout_gratitude_item_0", com.pritafen.R.layout.layout_gratitude_item);
      sKeys.put("layout/layout_journal_timestamp_0", com.pritafen.R.layout.layout_journal_timestamp);
      sKeys.put("layout/recycler_view_holder_lesson_text_0", com.pritafen.R.layout.recycler_view_holder_lesson_text);
      sKeys.put("layout/recycler_view_holder_onboarding_conversation_0", com.pritafen.R.layout.recycler_view_holder_onboarding_conversation);
      sKeys.put("layout/recycler_view_holder_tools_0", com.pritafen.R.layout.recycler_view_holder_tools);
      sKeys.put("layout/recycler_view_holder_topics_0", com.pritafen.R.layout.recycler_view_holder_topics);
      sKeys.put("layout/reply_item_0", com.pritafen.R.layout.reply_item);
      sKeys.put("layout/view_holder_broadcast_0", com.pritafen.R.layout.view_holder_broadcast);
      // This last entry pairs with LAYOUT_VISUALSURVEYREPLYITEM, code 23; the map and the switch
      // must list the same layouts for the two lookups to agree.
      sKeys.put("layout/visual_survey_reply_item_0", com.pritafen.R.layout.visual_survey_reply_item);
    }
  }
}
