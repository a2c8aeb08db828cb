/*
 * Hosts two child fragments in R.id.emptyContent, a conversation list and a contact list created
 * on first use, and toggles between them when the radio group changes. On a fresh start
 * onActivityCreated adds the conversation list; after recreation it finds the restored children
 * and derives mShowingBack from the back stack. flipCard then reads and flips mShowingBack to
 * choose which child to hide and which to show. Activity results are forwarded to every child that
 * implements IFragmentOnActivityResult, and a button opens EmptyActivity to create a group chat.
 */
package com.quanodex.ecdemo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.layouts.RadioButtonGroup;
import com.quanodex.ecdemo.fragmentvu.CommunicationFragmentVu;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.ac.MainActivity;
import com.quanodex.mingshi.work.inter.IFragmentInViewPagerLoadData;
import com.quanodex.mingshi.work.inter.IViewPagerIndexCallback;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;

import java.util.List;

/** @Description 消息
 */
public class CommunicationFragment extends BaseBannerOnePagePresenterFragment<CommunicationFragmentVu> implements IFragmentInViewPagerLoadData,FragmentManager.OnBackStackChangedListener,IFragmentOnActivityResult,IViewPagerIndexCallback {
    
    @SuppressLint("ValidFragment")
	public CommunicationFragment() {
		
	}
    
    /**
     * The listener is kept only in a field, so the no-argument constructor, which Android uses
     * when it recreates the fragment, leaves it null.
     */
    @SuppressLint("ValidFragment")
	public CommunicationFragment(MainActivity.ICommunicationListener callbackListener) {
		this.mCallbackListener = callbackListener;
	}

	private FragmentManager fManager;
    
	private boolean mShowingBack;
	private MainActivity.ICommunicationListener mCallbackListener;
	private boolean isCommitFirst;

	@Override
	public void onFragmentActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The instanceof check also skips null entries, and every matching child receives the same
		// request code, result code and intent.
		List<Fragment> allFragments = getChildFragmentManager().getFragments();

		for (Fragment frg : allFragments) {
			if (frg instanceof IFragmentOnActivityResult) {
				((IFragmentOnActivityResult) frg).onFragmentActivityResult(
						requestCode, resultCode, data);
			}
		}
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		vu.setRadioGroupListener(onChangeListener, null);
        if (savedInstanceState == null) { 
            // fManager is assigned only on a fresh start, so after recreation it stays null.
            fManager = getChildFragmentManager();
            conversationListFragment = new ConversationListFragment();
    		getChildFragmentManager().beginTransaction().add(R.id.emptyContent, conversationListFragment).commit();
        }else{
            // The fragment manager has already restored the children, so the fields are re-pointed
            // at them instead of adding new ones. A non-empty back stack means the contact list
            // was showing.
            mShowingBack = (getChildFragmentManager().getBackStackEntryCount() > 0);
            for (Fragment frg : getChildFragmentManager().getFragments()) {
                if (frg instanceof ConversationListFragment) {
                    conversationListFragment = (ConversationListFragment) frg;
                } else if (frg instanceof LinkContactFragment) {
                    linkContactFragment = (LinkContactFragment) frg;
                }
            }
        }
        //创建群聊
        vu.groupChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", CreateGroupChatFragment.class.getName());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }
    @Override
    public	void onBackStackChanged() {
    	// When this runs, mShowingBack is resynced with the back stack; a count of 0 means the
    	// conversation list is treated as showing.
    	mShowingBack = (getChildFragmentManager().getBackStackEntryCount() > 0);
    }

    private LinkContactFragment linkContactFragment;
    private ConversationListFragment conversationListFragment;
    private boolean defaultNoCommit = true;
    
    private RadioButtonGroup.IOnCheckedChangeListener onChangeListener = new RadioButtonGroup.IOnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioButtonGroup radioGrp, int radioBtnId) {
			// Both buttons call flipCard, which toggles instead of selecting a fixed child, so the
			// list that ends up shown depends on mShowingBack and not on which button was checked.
			switch (radioBtnId) {
			case R.id.oneOnOneBtn:
			{
				vu.setFirstBtnChecked();
				flipCard();
			}
				break;
			case R.id.miniClassBtn:
			{
				vu.setSecondBtnChecked();
				flipCard();
			}
				break;

			default:
				break;
			}	
		}
	};

    /**
     * Switches between the conversation list and the contact list, adding the
     * contact list on first use.
     */
    private void flipCard() {
        // Each transaction goes on the back stack, so Back reverses the last flip. The four
        // animations are enter, exit, pop-enter and pop-exit.
        if (mShowingBack) {
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(
                    		R.anim.dialog_in,
                    		R.anim.dialog_out,
                    		R.anim.push_up_in,
                    		R.anim.push_up_out)
                    
					.hide(linkContactFragment)
					.show(conversationListFragment)
                    .addToBackStack(null)
                    .commit();
            
            mShowingBack = false;
        } else {
            mShowingBack = true;
            // The contact list is added only the first time. Later flips just hide and show the
            // existing children.
            if(linkContactFragment==null){
            	//初始化联系人
            	linkContactFragment = new LinkContactFragment();
            	getChildFragmentManager().beginTransaction()
                .setCustomAnimations(
                		R.anim.dialog_in,
                		R.anim.dialog_out,
                		R.anim.push_up_in,
                		R.anim.push_up_out)
				.add(R.id.emptyContent, linkContactFragment)
				.hide(conversationListFragment)
                .show(linkContactFragment)
                .addToBackStack(null)
                .commit();
            }else{
	            // Flip to the back.
	            getChildFragmentManager().beginTransaction()
	                    .setCustomAnimations(
	                    		R.anim.dialog_in,
	                    		R.anim.dialog_out,
	                    		R.anim.push_up_in,
	                    		R.anim.push_up_out)
						.hide(conversationListFragment)
	                    .show(linkContactFragment)
	                    .addToBackStack(null)
	                    .commit();
            }
        }
    }

	@Override
	protected Class<CommunicationFragmentVu> getVuClass() {
		return CommunicationFragmentVu.class;
	}

	@Override
	public void onRunLoad(boolean once) {
		
	}

	/**
	 * Reports VP_INDEX, which is 2, as this fragment's view pager index; the method is final, so
	 * subclasses cannot change it.
	 */
	@Override
	public final int inViewPagerIndex() {
		return VP_INDEX;
	}

    private static final int VP_INDEX = 2;

}
