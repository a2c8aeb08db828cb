/*
 * Keeps one list of listeners for each of ten activity events (key up, back press, low memory,
 * configuration change, start, restart, stop, pause, resume, destroy) and replays an event to its
 * list when the matching fire method is called. Every event kind repeats one pattern: add skips
 * null and listeners already present, remove reports whether anything was removed, removeAll
 * empties that list, and fire calls listeners in registration order. Fire logs and swallows an
 * exception from any listener, so later listeners still run. Only key-up dispatch uses listener
 * results, stopping at the first listener that claims the key.
 */
package com.prileria.android.utils;

import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Vector;

/**
 * 相对activity生命周期而言 管理监听对应的事件
 *
 */
public class ActiveEventManager
{
	private static final String TAG = ActiveEventManager.class.getSimpleName();
	/**
	 * Each event kind has its own Vector, kept in insertion order, which is also the order the
	 * fire methods call listeners; the lists are independent, so a listener added for one event
	 * never hears another.
	 */
	private Vector<IOnKeyUpListener> onKeyUpListeners = new Vector<IOnKeyUpListener>();
	private Vector<IOnBackPressedListener> onBackPressedListeners = new Vector<IOnBackPressedListener>();
	private Vector<IOnLowMemoryListener> onLowMemoryListeners = new Vector<IOnLowMemoryListener>();
	private Vector<IOnConfigurationChangedListener> OnConfigurationChangedListeners = new Vector<IOnConfigurationChangedListener>();
	private Vector<IOnStartListener> onStartListeners = new Vector<IOnStartListener>();
	private Vector<IOnRestartListener> onRestartListeners = new Vector<IOnRestartListener>();
	private Vector<IOnStopListener> onStopListeners = new Vector<IOnStopListener>();
	private Vector<IonPauseListener> onPauseListeners = new Vector<IonPauseListener>();
	private Vector<IOnResumeListener> onResumeListeners = new Vector<IOnResumeListener>();
	private Vector<IOnDestroyListener> onDestroyListeners = new Vector<IOnDestroyListener>();

	/**
	 * Clears eight of the ten lists; configuration-change and restart listeners stay registered,
	 * so callers that need those gone must also call their own removeAll methods.
	 */
	public void removeAllListener()
	{
		onBackPressedListeners.clear();
		onDestroyListeners.clear();
		onKeyUpListeners.clear();
		onLowMemoryListeners.clear();
		onPauseListeners.clear();
		onResumeListeners.clear();
		onStartListeners.clear();
		onStopListeners.clear();
	}

	public boolean addOnKeyUpListener(IOnKeyUpListener onKeyUp)
	{
		// contains compares by equals, so registering the same listener twice stores it once and
		// the second call returns false, letting callers tell a new registration from a repeat.
		if (onKeyUp != null && !this.onKeyUpListeners.contains(onKeyUp))
		{
			this.onKeyUpListeners.add(onKeyUp);
			return true;
		}
		return false;
	}

	public boolean removeOnKeyUpListenter(IOnKeyUpListener onKeyUp)
	{
		// An unregistered listener, null included, leaves the list unchanged and yields false;
		// remove deletes at most one entry, which matches the no-duplicates rule kept by add.
		if (this.onKeyUpListeners.contains(onKeyUp))
		{
			this.onKeyUpListeners.remove(onKeyUp);
			return true;
		}
		return false;
	}

	public void removeAllOnKeyUpListenter()
	{
		// After this, fireOnKeyUpListener returns false for every key until a listener is added
		// again.
		this.onKeyUpListeners.removeAllElements();
	}

	/**
	 * it returns true as soon as one listener returns true
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean fireOnKeyUpListener(int keyCode, KeyEvent event)
	{
		// The for-each uses the Vector's fail-fast iterator, and the iterator sits outside the
		// try, so a listener that adds or removes key-up listeners during dispatch may raise
		// ConcurrentModificationException straight to the caller.
		for (IOnKeyUpListener onKeyUp : this.onKeyUpListeners)
		{
			try
			{
				// First claimer wins: with listeners A, B and C registered in that order, if A
				// returns false and B returns true, the method returns true and C is never called.
				if (onKeyUp.onKeyUp(keyCode, event))
				{
					return true;
				}
			} catch (Exception e)
			{
				// The nested try keeps a failure inside the logging call itself from ending the
				// loop; a throwing listener counts as not having handled the key, and the next one
				// is tried.
				try
				{
					Log.e(TAG, e.getMessage());
				} catch (Exception error)
				{
				}
			}
		}
		// Reached when the list is empty or no listener returned true.
		return false;
	}

	public boolean addOnBackPressedListener(IOnBackPressedListener onBackPressed)
	{
		if (onBackPressed != null && !this.onBackPressedListeners.contains(onBackPressed))
		{
			this.onBackPressedListeners.add(onBackPressed);
			return true;
		}
		return false;
	}

	public boolean removeOnBackPressedListener(IOnBackPressedListener onBackPressed)
	{
		if (this.onBackPressedListeners.contains(onBackPressed))
		{
			this.onBackPressedListeners.remove(onBackPressed);
			return true;
		}
		return false;
	}

	public void removeAllOnBackPressedListener()
	{
		this.onBackPressedListeners.removeAllElements();
	}

	public void fireOnBackPressedListener()
	{
		// Back-press listeners return nothing, so every registered one runs; no listener can
		// consume the press and stop the rest.
		for (IOnBackPressedListener onBackPressed : this.onBackPressedListeners)
		{
			try
			{
				onBackPressed.onBackPressed();
			} catch (Exception error)
			{
				try
				{
					Log.e(TAG, error.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		return;
	}

	public boolean addOnLowMemoryListener(IOnLowMemoryListener onLowMemory)
	{
		if (onLowMemory != null && !this.onLowMemoryListeners.contains(onLowMemory))
		{
			this.onLowMemoryListeners.add(onLowMemory);
			return true;
		}
		return false;
	}

	public boolean removeOnLowMemoryListenter(IOnLowMemoryListener onLowMemory)
	{
		if (this.onLowMemoryListeners.contains(onLowMemory))
		{
			this.onLowMemoryListeners.remove(onLowMemory);
			return true;
		}
		return false;
	}

	public void removeAllOnLowMemoryListenter()
	{
		this.onLowMemoryListeners.removeAllElements();
	}

	public boolean fireOnLowMemoryListener()
	{
		for (IOnLowMemoryListener onLowMemory : this.onLowMemoryListeners)
		{
			try
			{
				onLowMemory.onLowMemory();
			} catch (Exception error)
			{
				try
				{
					Log.e(TAG, error.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		// The result is false whether or not listeners exist or succeed, as in the other boolean
		// fire methods besides fireOnKeyUpListener.
		return false;
	}

	public boolean addOnConfigurationChangedListener(IOnConfigurationChangedListener OnConfigurationChanged)
	{
		if (OnConfigurationChanged != null && !this.OnConfigurationChangedListeners.contains(OnConfigurationChanged))
		{
			this.OnConfigurationChangedListeners.add(OnConfigurationChanged);
			return true;
		}
		return false;
	}

	public boolean removeOnConfigurationChangedListenter(IOnConfigurationChangedListener OnConfigurationChanged)
	{
		if (this.OnConfigurationChangedListeners.contains(OnConfigurationChanged))
		{
			this.OnConfigurationChangedListeners.remove(OnConfigurationChanged);
			return true;
		}
		return false;
	}

	public void removeAllOnConfigurationChangedListenter()
	{
		this.OnConfigurationChangedListeners.removeAllElements();
	}

	public boolean fireOnConfigurationChangedListener(Configuration newConfig)
	{
		for (IOnConfigurationChangedListener OnConfigurationChanged : this.OnConfigurationChangedListeners)
		{
			try
			{
				// Every listener receives the same Configuration instance, so a change one
				// listener makes to it is seen by the listeners after it.
				OnConfigurationChanged.onMyConfigurationChanged(newConfig);
			} catch (Exception eerror)
			{
				try
				{
					Log.e(TAG, eerror.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		return false;
	}

	public boolean addonStartListener(IOnStartListener onStart)
	{
		if (onStart != null && !this.onStartListeners.contains(onStart))
		{
			this.onStartListeners.add(onStart);
			return true;
		}
		return false;
	}

	public boolean removeonStartListenter(IOnStartListener onStart)
	{
		if (this.onStartListeners.contains(onStart))
		{
			this.onStartListeners.remove(onStart);
			return true;
		}
		return false;
	}

	public void removeAllonStartListenter()
	{
		this.onStartListeners.removeAllElements();
	}

	public boolean fireonStartListener()
	{
		for (IOnStartListener onStart : this.onStartListeners)
		{
			try
			{
				onStart.onStart();
			} catch (Exception error)
			{
				try
				{
					Log.e(TAG, error.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		return false;
	}

	public boolean addonRestartListener(IOnRestartListener onRestart)
	{
		if (onRestart != null && !this.onRestartListeners.contains(onRestart))
		{
			this.onRestartListeners.add(onRestart);
			return true;
		}
		return false;
	}

	public boolean removeonRestartListenter(IOnRestartListener onRestart)
	{
		if (this.onRestartListeners.contains(onRestart))
		{
			this.onRestartListeners.remove(onRestart);
			return true;
		}
		return false;
	}

	public void removeAllonRestartListenter()
	{
		this.onRestartListeners.removeAllElements();
	}

	public boolean fireonRestartListener()
	{
		for (IOnRestartListener onRestart : this.onRestartListeners)
		{
			try
			{
				onRestart.onRestart();
			} catch (Exception error)
			{
				try
				{
					Log.e(TAG, error.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		return false;
	}

	public boolean addonStopListener(IOnStopListener onStop)
	{
		if (onStop != null && !this.onStopListeners.contains(onStop))
		{
			this.onStopListeners.add(onStop);
			return true;
		}
		return false;
	}

	public boolean removeonStopListenter(IOnStopListener onStop)
	{
		if (this.onStopListeners.contains(onStop))
		{
			this.onStopListeners.remove(onStop);
			return true;
		}
		return false;
	}

	public void removeAllonStopListenter()
	{
		this.onStopListeners.removeAllElements();
	}

	public boolean addonPauseListener(IonPauseListener onpause)
	{
		if (onpause != null && !this.onPauseListeners.contains(onpause))
		{
			this.onPauseListeners.add(onpause);
			return true;
		}
		return false;
	}

	public boolean removeonPauseListenter(IonPauseListener onpause)
	{
		if (this.onPauseListeners.contains(onpause))
		{
			this.onPauseListeners.remove(onpause);
			return true;
		}
		return false;
	}

	public void removeAllonPauseListenter()
	{
		this.onPauseListeners.removeAllElements();
	}

	public boolean fireonPauseListener()
	{
		for (IonPauseListener onpause : this.onPauseListeners)
		{
			try
			{
				onpause.onPause();
			} catch (Exception error)
			{
				try
				{
					Log.e(TAG, error.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		return false;
	}

	public boolean fireonStopListener()
	{
		for (IOnStopListener onStop : this.onStopListeners)
		{
			try
			{
				onStop.onStop();
			} catch (Exception error)
			{
				try
				{
					Log.e(TAG, error.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		return false;
	}

	public boolean addonResumeListener(IOnResumeListener onResume)
	{
		if (onResume != null && !this.onResumeListeners.contains(onResume))
		{
			this.onResumeListeners.add(onResume);
			return true;
		}
		return false;
	}

	public boolean removeonResumeListenter(IOnResumeListener onResume)
	{
		if (this.onResumeListeners.contains(onResume))
		{
			this.onResumeListeners.remove(onResume);
			return true;
		}
		return false;
	}

	public void removeAllonResumeListenter()
	{
		this.onResumeListeners.removeAllElements();
	}

	public boolean fireonResumeListener()
	{
		for (IOnResumeListener onResume : this.onResumeListeners)
		{
			try
			{
				onResume.onResume();
			} catch (Exception error)
			{
				try
				{
					Log.e(TAG, error.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		return false;
	}

	public boolean addonDestroyListener(IOnDestroyListener onDestroy)
	{
		if (onDestroy != null && !this.onDestroyListeners.contains(onDestroy))
		{
			this.onDestroyListeners.add(onDestroy);
			return true;
		}
		return false;
	}

	public boolean removeonDestroyListenter(IOnDestroyListener onDestroy)
	{
		if (this.onDestroyListeners.contains(onDestroy))
		{
			this.onDestroyListeners.remove(onDestroy);
			return true;
		}
		return false;
	}

	public void removeAllonDestroyListenter()
	{
		this.onDestroyListeners.removeAllElements();
	}

	public boolean fireonDestroyListener()
	{
		for (IOnDestroyListener onDestroy : this.onDestroyListeners)
		{
			try
			{
				// Dispatching destroy does not clear any list; listeners stay registered until a
				// remove or removeAll method runs.
				onDestroy.onDestroy();
			} catch (Exception error)
			{
				try
				{
					Log.e(TAG, error.getMessage());
				} catch (Exception Eeroor)
				{
				}
			}
		}
		return false;
	}

	/**
	 * Returning true claims the key, and fireOnKeyUpListener then skips every listener registered
	 * after this one.
	 */
	public static interface IOnKeyUpListener
	{
		/**
		 * return true if class do handle this
		 *
		 * @param keyCode
		 * @param event
		 * @return
		 */
		boolean onKeyUp(int keyCode, KeyEvent event);
	}

	public static interface IOnBackPressedListener
	{
		void onBackPressed();
	}

	public static interface IOnLowMemoryListener
	{
		void onLowMemory();
	}

	public static interface IOnConfigurationChangedListener
	{
		void onMyConfigurationChanged(Configuration newConfig);
	}

	public static interface IOnStartListener
	{
		void onStart();
	}

	public static interface IOnRestartListener
	{
		void onRestart();
	}

	public static interface IOnStopListener
	{
		void onStop();
	}

	public static interface IonPauseListener
	{
		void onPause();
	}

	public static interface IOnResumeListener
	{
		void onResume();
	}

	public static interface IOnDestroyListener
	{
		void onDestroy();
	}
}
