/*
 * Drives a rear camera through the camera2 API and shows its preview in a TextureView placed in a
 * layout. Control runs from the view's surface listener, or from a resume or a permission grant
 * when the surface already exists, into openCamera. openCamera picks a camera and preview size,
 * sets the view transform, and asks for the device on a background handler thread. The device
 * callback then builds a preview session whose onConfigured starts the repeating request and marks
 * the camera active. Zoom, torch and autofocus all edit one shared request builder and resend it,
 * while each frame can be copied as a rotated bitmap to the callback. A one-permit semaphore keeps
 * an open and a close from overlapping, and onActivityPause must close the camera before its
 * thread stops.
 */
package com.lorrotia.android.camera_common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.lorrotia.android.common.base.Res;
import com.lorrotia.android.common.debug.Dbg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

@SuppressWarnings("deprecation")
public class Camera extends CameraBase
{
	private static final String TAG = Camera.class.getSimpleName();

	/**
	 * Held from the openCamera request until the device callback arrives, and by closeCamera while
	 * it tears down, so a close waits for a pending open to resolve.
	 */
	private final Semaphore m_camera_open_close_lock = new Semaphore(1);
	/**
	 * Created on resume and cleared on pause; device callbacks and repeating-request results are
	 * delivered on this thread.
	 */
	private HandlerThread  m_background_thread;
	private Handler m_background_handler;
	/**
	 * Chosen by setUpCameraOutputs and never cleared, so a later failed search keeps the earlier
	 * choice.
	 */
	private String  m_camera_id;
	private CameraDevice         m_camera_device;
	private TextureView          m_texture_view;
	private CameraCaptureSession m_capture_session;
	/**
	 * Preview buffer size in sensor orientation; createCaptureSession and configureTransform both
	 * return early while it is null.
	 */
	private CameraBase.Size  m_preview_size;
	/**
	 * Torch state as tracked here, not read back from the device.
	 */
	private boolean m_light_on = false;
	/**
	 * Rotation built by configureTransform from the display rotation and applied to every bitmap
	 * handed to the callback.
	 */
	private Matrix  m_bitmap_matrix;
	/**
	 * Shared by zoom, torch and autofocus; edits pile up here and reach the camera only when
	 * updateCaptureRequest resends it.
	 */
	private CaptureRequest.Builder m_preview_request_builder;

	private final CameraDevice.StateCallback m_state_callback = new CameraDevice.StateCallback()
	{
		// The device is stored before createCaptureSession runs, because that method returns at
		// once while m_camera_device is null.
		@Override public void onOpened( CameraDevice camera )
		{
			Dbg.d( TAG, "onOpened" );
			m_camera_open_close_lock.release();
			m_camera_device = camera;
			createCaptureSession();
		}

		@Override public void onDisconnected( CameraDevice camera )
		{
			Dbg.d( TAG, "onDisconnected" );
			setActive( false );
			// The lock is still held only while the open is pending; onOpened released it otherwise.
			if ( m_camera_device == null ) m_camera_open_close_lock.release();
			camera.close();
			m_camera_device = null;
		}

		@Override public void onError( CameraDevice camera, int error )
		{
			Dbg.d( TAG, "onError" );
			setActive( false );
			// The lock is still held only while the open is pending; onOpened released it otherwise.
			if ( m_camera_device == null ) m_camera_open_close_lock.release();
			camera.close();
			m_camera_device = null;
		}
	};

	/**
	 * Only logs; the results carry no data that the rest of the class reads.
	 */
	private final CameraCaptureSession.CaptureCallback m_capture_callback = new CameraCaptureSession.CaptureCallback()
	{
		public void onCaptureProgressed( CameraCaptureSession session, CaptureRequest request, CaptureResult partial_result )
		{
			Dbg.d( TAG, "onCaptureProgressed" );
		}

		public void onCaptureCompleted( CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result )
		{
			Dbg.dd( TAG, "onCaptureCompleted" );
		}
	};

	/**
	 * The thread starts first so openCamera has a live handler to pass; if the surface is not
	 * ready yet, onSurfaceTextureAvailable does the open later.
	 */
	public void onActivityResume( Activity activity )
	{
		Dbg.d( TAG, "onActivityResume" );
		startBackgroundThread();
		if ( m_texture_view.isAvailable() )
		{
			openCamera( m_texture_view.getWidth(), m_texture_view.getHeight() );
		}
	}

	/**
	 * Mirrors onActivityResume in reverse: the camera is closed before the thread its callbacks
	 * use is stopped.
	 */
	public void onActivityPause( Activity activity )
	{
		Dbg.d( TAG, "onActivityPause" );
		closeCamera();
		stopBackgroundThread();
	}

	public void onRotationChanged()
	{
		configureTransform( m_texture_view.getWidth(), m_texture_view.getHeight() );
	}

	/**
	 * Index 0 puts the preview first among the layout's children, so the others draw over it.
	 */
	public void addView( RelativeLayout main_layout )
	{
		Dbg.d( TAG, "addView" );
		m_texture_view = new TextureView( getActivity() );
		m_texture_view.setSurfaceTextureListener( m_surface_texture_listener );
		main_layout.addView( m_texture_view, 0 );
		getActivity().registerForContextMenu( m_texture_view );
	}

	/**
	 * If the surface is not ready yet, the surface listener opens the camera once it is.
	 */
	void onPermissionGranted()
	{
		if ( m_texture_view.isAvailable() )
		{
			openCamera( m_texture_view.getWidth(), m_texture_view.getHeight() );
		}
	}

	private CameraCharacteristics getCameraCharacteristics() throws CameraAccessException
	{
		android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager)getActivity().getSystemService( Context.CAMERA_SERVICE );
		return manager.getCameraCharacteristics( m_camera_id );
	}

	/**
	 * Returns quietly until session, device and builder all exist; builder edits made before
	 * onConfigured are sent by its own call to this method.
	 */
	private void updateCaptureRequest() throws CameraAccessException
	{
		try
		{
			if ( null == m_capture_session || null == m_camera_device || null == m_preview_request_builder )
			{
				return;
			}
			m_capture_session.setRepeatingRequest( m_preview_request_builder.build(), m_capture_callback, m_background_handler );
		}
		catch ( SecurityException ex )
		{
			showCameraFailureDialog();
		}
	}

	/**
	 * Crop in active-array coordinates, reset to the whole array in onConfigured and narrowed by
	 * zoomTo; getZoomRatio divides by its width.
	 */
	private Rect m_crop_rect;

	private Rect getActiveArraySize() throws CameraAccessException
	{
		CameraCharacteristics characteristics = getCameraCharacteristics();
		return characteristics.get( CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE );
	}

	@Override public boolean isLightOn()
	{
		return m_light_on;
	}

	void setLightOn( boolean on )
	{
		m_light_on = on;
	}

	/**
	 * Levels are clamped to 1..40, so 0 becomes 1 and 50 becomes 40. With a max ratio of 4 the
	 * step is 3/39; level 14 gives ratio 2.0, and a 4000x3000 array crops to 2000x1500 at (1000,
	 * 750)-(3000, 2250). While inactive the max ratio is 1, so every level keeps the full array.
	 */
	public synchronized void zoomTo( int level ) throws Exception
	{
		Dbg.d( TAG, "zoomTo: " + level );
		level = Math.min( Math.max( 1, level ), getMaxZoom() );

		// Zoom levels 1..getMaxZoom() map linearly onto ratios 1..max digital zoom
		float max_ratio = getMaxZoomRatio();
		Rect area = getActiveArraySize();
		double zoom_step = ( max_ratio - 1. ) / ( getMaxZoom() - 1 );
		double target_ratio = 1.0f + zoom_step * ( level - 1 );
		int new_w = (int)( area.width() / target_ratio );
		int new_h = (int)( area.height() / target_ratio );
		int x = ( area.width() - new_w ) / 2;
		int y = ( area.height() - new_h ) / 2;
		// The far edges sit x and y in from the array's far sides.
		int right = area.width() - x;
		int bottom = area.height() - y;
		m_crop_rect = new Rect( x, y, right, bottom );

		m_preview_request_builder.set( CaptureRequest.SCALER_CROP_REGION, m_crop_rect );
		updateCaptureRequest();
	}

	/**
	 * Inverts zoomTo: a 2000-wide crop of a 4000-wide array is ratio 2.0, and 1.0 / (3/39) = 13
	 * gives level 14. The cast truncates toward zero. With a max ratio of 1, 0/0 is NaN, which
	 * casts to 0 and yields level 1.
	 */
	public int getZoom()
	{
		double zoom_ratio = getZoomRatio();
		double max_zoom_ratio = getMaxZoomRatio();
		double zoom_step = ( max_zoom_ratio - 1. ) / ( getMaxZoom() - 1 );
		double zoom = ( zoom_ratio - 1. ) / zoom_step;
		int rc = (int)zoom + 1;
		Dbg.d( TAG, "getZoom = " + rc );
		return rc;
	}

	/**
	 * Falls back to 1 when inactive, when the key is missing or below 1, or when the query fails;
	 * intValue drops the fraction, so 4.5 becomes 4.
	 */
	private int getMaxZoomRatio()
	{
		Dbg.d( TAG, "getMaxZoomRatio" );
		int max_zoom = 1;
		if ( !isActive() )
		{
			return max_zoom;
		}
		try
		{
			CameraCharacteristics characteristics = getCameraCharacteristics();
			Float value = characteristics.get( CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM );
			Dbg.d( TAG, "maxDigitalZoom = " + value );
			if ( value != null && !( value < 1.f ) )
			{
				max_zoom = value.intValue();
			}
		}
		catch ( CameraAccessException ex )
		{
			Dbg.e( TAG, ex );
		}
		return max_zoom;
	}

	/**
	 * A fixed count of zoom levels, whatever the device reports.
	 */
	public int getMaxZoom()
	{
		Dbg.d( TAG, "getMaxZoom = 40" );
		return 40;
	}

	/**
	 * Ratio of full to cropped width, e.g. 4000 / 2000 = 2.0; relies on m_crop_rect being set in
	 * onConfigured.
	 */
	public double getZoomRatio()
	{
		Dbg.d( TAG, "getZoomRatio" );
		double zoom = 1.;
		try
		{
			double full_size = getActiveArraySize().width();
			double cropped_size = m_crop_rect.width();
			zoom = full_size / cropped_size;
			Dbg.d( TAG, "zoomRatio = " + zoom );
		}
		catch ( CameraAccessException ex )
		{
			Dbg.e( TAG, ex );
		}
		return zoom;
	}

	/**
	 * Refuses when inactive, already on, or without a flash unit; the flag flips only after the
	 * torch request has been sent.
	 */
	public synchronized void turnLightOn()
	{
		Dbg.d( TAG, "turnLightOn" );
		try
		{
			CameraCharacteristics characteristics = getCameraCharacteristics();
			Boolean available = characteristics.get( CameraCharacteristics.FLASH_INFO_AVAILABLE );

			if ( !isActive() || isLightOn() || available == null || !available )
			{
				Dbg.w( TAG, "turnLightOn: Failed" );
			}
			else
			{
				m_preview_request_builder.set( CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH );
				updateCaptureRequest();
				setLightOn( true );
			}
		}
		catch ( CameraAccessException ex )
		{
			Dbg.e( TAG, ex );
		}
	}

	/**
	 * Acts only when all conditions hold; otherwise it does nothing and logs nothing.
	 */
	public synchronized void turnLightOff()
	{
		Dbg.d( TAG, "turnLightOff" );
		try
		{
			CameraCharacteristics characteristics = getCameraCharacteristics();
			Boolean available = characteristics.get( CameraCharacteristics.FLASH_INFO_AVAILABLE );

			if ( isActive() && isLightOn() && available != null && available )
			{
				m_preview_request_builder.set( CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF );
				updateCaptureRequest();
				setLightOn( false );
			}
		}
		catch ( CameraAccessException ex )
		{
			Dbg.e( TAG, ex );
		}
	}

	/**
	 * A failed characteristics query counts as unsupported.
	 */
	private boolean isAFModeSupported( int mode )
	{
		try
		{
			CameraCharacteristics characteristics = getCameraCharacteristics();
			int[] modes = characteristics.get( CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES );
			if ( modes != null )
			{
				for ( int m : modes )
				{
					if ( m == mode )
					{
						return true;
					}
				}
			}
		}
		catch ( CameraAccessException ex )
		{
			Dbg.e( TAG, ex );
		}
		return false;
	}

	/**
	 * The first mode the device lists wins, in this order of preference; if none match, the
	 * preview template's default mode stays.
	 */
	private void setAFMode()
	{
		Dbg.d( TAG, "setAFMode" );
		int[] AFModes = { CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
		                  CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
		                  CaptureRequest.CONTROL_AF_MODE_MACRO,
		                  CaptureRequest.CONTROL_AF_MODE_AUTO,
		                  CaptureRequest.CONTROL_AF_MODE_OFF };
		for ( int mode : AFModes )
		{
			if ( isAFModeSupported( mode ) )
			{
				Dbg.i( TAG, "AFMode = " + mode );
				m_preview_request_builder.set( CaptureRequest.CONTROL_AF_MODE, mode ) ;
				break;
			}
		}
	}

	/**
	 * Turns platform sizes into CameraBase.Size so the shared selector in the base class can pick
	 * one.
	 */
	private List<CameraBase.Size> toSize( List<android.util.Size> sizes )
	{
		List<CameraBase.Size> list = new ArrayList<>();
		for ( android.util.Size s : sizes )
		{
			list.add( new CameraBase.Size( s.getWidth(), s.getHeight() ) );
		}
		return list;
	}

	private CameraBase.Size getOptimalPreviewSize( List<android.util.Size> list, int width, int height )
	{
		return getOptimalPreviewSize_( toSize( list ), width, height );
	}

	/**
	 * Runs from onOpened; it needs the device, the preview size and the view's surface texture,
	 * and otherwise returns without a session.
	 */
	private void createCaptureSession()
	{
		try
		{
			if ( null == m_camera_device || null == m_preview_size || null == m_texture_view || null == m_texture_view.getSurfaceTexture() )
			{
				return;
			}

			Dbg.d( TAG, "createCaptureSession" );

			SurfaceTexture texture = m_texture_view.getSurfaceTexture();
			// Sizing the buffer before the Surface wraps it makes the camera write frames at the
			// chosen preview size.
			texture.setDefaultBufferSize( m_preview_size.getWidth(), m_preview_size.getHeight() );

			Surface surface = new Surface( texture );

			// A fresh builder each time, so zoom, torch and autofocus settings from an earlier
			// session do not carry over.
			m_preview_request_builder = m_camera_device.createCaptureRequest( CameraDevice.TEMPLATE_PREVIEW );
			m_preview_request_builder.addTarget( surface );

			m_camera_device.createCaptureSession( Collections.singletonList( surface ),
					new CameraCaptureSession.StateCallback()
					{
						@Override
						public void onConfigured( CameraCaptureSession session )
						{
							// The device may have been closed while the session was being
							// configured; the session is then not kept.
							if ( null == m_camera_device )
							{
								return;
							}
							m_capture_session = session;
							try
							{
								setAFMode();
								updateCaptureRequest();
								// The crop starts as the whole array, which is zoom ratio 1.
								// setActive comes last, so isActive being true implies the session
								// and crop exist.
								m_crop_rect = getActiveArraySize();
								setActive( true );
							}
							catch ( CameraAccessException ex )
							{
								Dbg.e( TAG, ex );
							}
						}

						@Override
						public void onConfigureFailed( CameraCaptureSession session )
						{
							Dbg.e( TAG, "onConfigureFailed" );
						}
					}, null );
		}
		catch ( CameraAccessException ex )
		{
			Dbg.e( TAG, ex );
		}
	}

	@SuppressWarnings( "SuspiciousNameCombination" )
	private void setUpCameraOutputs( int width, int height ) throws CameraException
	{
		Dbg.d( TAG, "setUpCameraOutputs" );

		Activity activity = getActivity();
		android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager)activity.getSystemService( Context.CAMERA_SERVICE );
		try
		{
			for ( String camera_id : manager.getCameraIdList() )
			{
				CameraCharacteristics characteristics = manager.getCameraCharacteristics( camera_id );

				Integer facing = characteristics.get( CameraCharacteristics.LENS_FACING );
				if ( facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT )
				{
					continue;
				}

				StreamConfigurationMap map = characteristics.get( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP );
				if ( map == null )
				{
					continue;
				}

				int display_rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

				// Preview width and height are swapped when the sensor is rotated relative to the display
				int sensor_orientation = characteristics.get( CameraCharacteristics.SENSOR_ORIENTATION );
				boolean swapped_dimensions = false;
				// E.g. a portrait ROTATION_0 display with a sensor at 90 degrees swaps, so a
				// 1080x1920 view asks for sizes near 1920x1080; an unknown rotation only logs and
				// keeps the sizes unswapped.
				switch ( display_rotation )
				{
					case Surface.ROTATION_0:
					case Surface.ROTATION_180:
						if ( sensor_orientation == 90 || sensor_orientation == 270 )
						{
							swapped_dimensions = true;
						}
						break;
					case Surface.ROTATION_90:
					case Surface.ROTATION_270:
						if ( sensor_orientation == 0 || sensor_orientation == 180 )
						{
							swapped_dimensions = true;
						}
						break;
					default:
						Dbg.e( TAG, "Display rotation is invalid: " + display_rotation );
				}

				int rotated_preview_width = width;
				int rotated_preview_height = height;

				if ( swapped_dimensions )
				{
					rotated_preview_width = height;
					rotated_preview_height = width;
				}

				m_preview_size = getOptimalPreviewSize( Arrays.asList( map.getOutputSizes( SurfaceTexture.class ) ), rotated_preview_width, rotated_preview_height );

				m_camera_id = camera_id;
			}
		}
		catch ( CameraAccessException | NullPointerException ex )
		{
			Dbg.e( TAG, ex );
		}

		if ( m_camera_id == null )
		{
			throw new CameraException( Res.getString( R.string.no_back_facing_camera_found ) );
		}
	}


	@SuppressWarnings( "MissingPermission" )
	private void openCamera( int width, int height )
	{
		Dbg.d( TAG, "openCamera" );
		try
		{
			setUpCameraOutputs( width, height );
			configureTransform( width, height );

			android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager)getActivity().getSystemService( Context.CAMERA_SERVICE );

			// If the permit is taken, because an open is pending or a close is running, the
			// request is dropped without a message.
			if ( m_camera_open_close_lock.tryAcquire() )
			{
				try
				{
					manager.openCamera( m_camera_id, m_state_callback, m_background_handler );
				}
				catch ( CameraAccessException | SecurityException ex )
				{
					// No callback comes for an open that failed at once, so the lock is released here.
					m_camera_open_close_lock.release();
					throw ex;
				}
			}
		}
		catch ( CameraAccessException | CameraException | SecurityException ex )
		{
			showCameraFailureDialog();
		}
	}

	private void closeCamera()
	{
		Dbg.d( TAG, "closeCamera" );
		try
		{
			setActive( false );
			// The next session starts with the flash off.
			setLightOn( false );
			// Blocks until a pending open's callback has released the permit, so a device that is
			// still opening is not missed.
			m_camera_open_close_lock.acquire();
			if ( null != m_capture_session )
			{
				m_capture_session.close();
				m_capture_session = null;
			}
			if ( null != m_camera_device )
			{
				m_camera_device.close();
				m_camera_device = null;
			}
		}
		catch ( InterruptedException ex )
		{
			throw new RuntimeException( "Interrupted while trying to lock camera closing.", ex );
		}
		finally
		{
			m_camera_open_close_lock.release();
		}
	}

	/**
	 * A new thread on every call; it must be balanced by stopBackgroundThread.
	 */
	private void startBackgroundThread()
	{
		Dbg.d( TAG, "startBackgroundThread" );
		m_background_thread = new HandlerThread( "CameraBackground" );
		m_background_thread.start();
		m_background_handler = new Handler( m_background_thread.getLooper() );
	}

	private void stopBackgroundThread()
	{
		Dbg.d( TAG, "stopBackgroundThread" );
		if ( m_background_thread == null )
		{
			return;
		}
		// quitSafely lets queued messages finish, and join waits for the thread to end; after an
		// interrupt the old references stay.
		m_background_thread.quitSafely();
		try
		{
			m_background_thread.join();
			m_background_thread = null;
			m_background_handler = null;
		}
		catch ( InterruptedException ex )
		{
			Dbg.e( TAG, ex );
		}
	}

	/**
	 * Returns early before setUpCameraOutputs has chosen a size, as when a rotation arrives before
	 * the camera opens. The buffer rectangle swaps width and height because the preview size is in
	 * sensor orientation.
	 */
	private void configureTransform( int view_width, int view_height )
	{
		Dbg.d( TAG, "configureTransform" );
		Activity activity = getActivity();
		if ( null == m_texture_view || null == m_preview_size || null == activity )
		{
			Dbg.e( TAG, "Failed" );
			return;
		}
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		Matrix texture_view_matrix = new Matrix();
		m_bitmap_matrix = new Matrix();
		RectF view_rect = new RectF( 0, 0, view_width, view_height );
		//noinspection SuspiciousNameCombination
		RectF buffer_rect = new RectF( 0, 0, m_preview_size.getHeight(), m_preview_size.getWidth() );
		float center_x = view_rect.centerX();
		float center_y = view_rect.centerY();
		Dbg.i( TAG, "Rotation = " + rotation );
		// ROTATION_0 leaves the bitmap matrix as identity.
		switch ( rotation )
		{
			case Surface.ROTATION_90:
				m_bitmap_matrix.setRotate( 270 );
				break;
			case Surface.ROTATION_270:
				m_bitmap_matrix.setRotate( 90 );
				break;
		}
		if ( Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation )
		{
			buffer_rect.offset( center_x - buffer_rect.centerX(), center_y - buffer_rect.centerY() );
			texture_view_matrix.setRectToRect( view_rect, buffer_rect, Matrix.ScaleToFit.FILL );
			// E.g. a 1920x1080 view over a 1280x720 preview scales by max(1080/720, 1920/1280) =
			// 1.5 to fill the view.
			float scale = Math.max(
					(float)view_height / m_preview_size.getHeight(),
					(float)view_width / m_preview_size.getWidth() );
			texture_view_matrix.postScale( scale, scale, center_x, center_y );
			// ROTATION_90 (1) gives -90 degrees and ROTATION_270 (3) gives +90, matching the
			// bitmap rotations set above.
			texture_view_matrix.postRotate( 90 * ( rotation - 2 ), center_x, center_y );
		}
		else if ( Surface.ROTATION_180 == rotation )
		{
			texture_view_matrix.postRotate( 180, center_x, center_y );
			m_bitmap_matrix.setRotate( 180 );
		}
		m_texture_view.setTransform( texture_view_matrix );
	}

	public void autoFocus()
	{
	}

	private final TextureView.SurfaceTextureListener m_surface_texture_listener = new TextureView.SurfaceTextureListener()
	{
		@Override
		public void onSurfaceTextureAvailable( SurfaceTexture surface, int width, int height )
		{
			Dbg.d( TAG, "onSurfaceTextureAvailable" );
			openCamera( width, height );
		}

		@Override
		public void onSurfaceTextureSizeChanged( SurfaceTexture surface, int width, int height )
		{
			Dbg.d( TAG, "onSurfaceTextureSizeChanged" );
			configureTransform( width, height );
		}

		@Override
		public boolean onSurfaceTextureDestroyed( SurfaceTexture surface )
		{
			Dbg.d( TAG, "onSurfaceTextureDestroyed" );
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated( SurfaceTexture surface )
		{
			Dbg.dd( TAG, "onSurfaceTextureUpdated" );
			process();
		}

		// Copies the view only while the callback asks for a bitmap, then rotates the copy by
		// m_bitmap_matrix before handing it over.
		private void process()
		{
			if ( !getCallback().waitingForBitmap() )
			{
				return;
			}
			Bitmap bitmap = m_texture_view.getBitmap();
			if ( bitmap != null )
			{
				Dbg.dd( TAG, "call onCaptureBitmap" );
				Bitmap rc = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m_bitmap_matrix, false );
				getCallback().onCaptureBitmap( rc );
			}
		}
	};

	/**
	 * Carries a user-facing message; openCamera catches it and shows the failure dialog.
	 */
	private static class CameraException extends Exception
	{
		private static final long serialVersionUID = 1L;

		CameraException( String message )
		{
			super( message );
		}
	}
}
