/*
 * Drives the device-information screen. After FXML injection, initialize builds the hover shadow,
 * and UpdateDeviceDetails then creates a DeviceListTreeView, puts its device ListView into
 * deviceListPane, registers this object as DeviceDB's change callback and wires the search box to
 * filter that list. The mouse handlers toggle hover shadows, switch the list between its two row
 * layouts through the tree view's listView flag, reload the list, and rename the current device.
 * deviceListView is null until UpdateDeviceDetails runs, so the view, refresh and DeviceDBChanged
 * handlers need that call first, and the identify and rename handlers need deviceInfo set through
 * setDeviceInfo.
 */
package ifce.devicelist;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.saturn.Saturn;
import devices.saturn.identify.SaturnIdentify;

import ifce.devicelistView.devicelisttreeview.DeviceListTreeView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

public class IfceDeviceInfoViewController implements DeviceDB.Callback, Initializable {

	/**
	 * Built once in initialize and shared by every hover handler; setting an effect back to null
	 * removes it.
	 */
	DropShadow dropShadow;

	@FXML
	private ImageView imgEditDeviceName;

	@FXML
	private Label lblHeader;

	@FXML
	private TextField txtDeviceName;

	@FXML
	private Label lblDeviceName;

	@FXML
	private Label lblManufacturer;

	@FXML
	private Label lblHostInterface;

	@FXML
	private Label lblVIDPID;

	@FXML
	private Label lblSerialNum;

	@FXML
	private Label lblFPGADevice;

	@FXML
	private Label lblConfigMemory;

	@FXML
	private Button btnIdentifyDevice;
	/**
	 * Device whose name is edited and which the identify button acts on; set only through
	 * setDeviceInfo.
	 */
	private DeviceInfo deviceInfo;
	private Saturn Device;
	@FXML
	private Label lblDeviceName1;

	/**
	 * Created in UpdateDeviceDetails and null before it; every later list operation goes through
	 * this object.
	 */
	DeviceListTreeView deviceListView;
	/**
	 * Holds the ListView that GetDeviceList returns; it is replaced when the search box rebuilds
	 * the list.
	 */
	Parent devListView;

	@FXML
	private AnchorPane deviceListPane;
	
	@FXML
    private ImageView detailedView;

    @FXML
    private ImageView listView;
	
	@FXML
	private AnchorPane detailsPane;
	
	@FXML
    private ImageView imgRefresh;
	@FXML
    private TextField txtSearch;
	
	

	@FXML
	void onImgEditDeviceNameMouseEntered(MouseEvent event) {
		imgEditDeviceName.setEffect(dropShadow);
	}

	@FXML
	void onImgEditDeviceNameMouseExited(MouseEvent event) {
		imgEditDeviceName.setEffect(null);
	}
	
	@FXML
    void imgDetailedMouseEntered(MouseEvent event) {
		detailedView.setEffect(dropShadow);
    }

    @FXML
    void imgDetailedMouseExited(MouseEvent event) {
    	detailedView.setEffect(null);
    }

    @FXML
    void imgListMouseEntered(MouseEvent event) {
    	listView.setEffect(dropShadow);
    }

    @FXML
    void imgListMouseExited(MouseEvent event) {
    	listView.setEffect(null);
    }


	@FXML
	void onBtnIdentifyDeviceAction(ActionEvent event) {
		// Passes whatever deviceInfo was last set, so setDeviceInfo must have been called before
		// this button is used.
		SaturnIdentify saturnIdentify = new SaturnIdentify(deviceInfo);
		saturnIdentify.IdentifyDevice();
	}
	
	@FXML
    void OnKeyTypedSearch(KeyEvent event) {
    }

    @FXML
    void OnDetailedViewClicked(MouseEvent event) {
    	// Value 0 selects the picture-card row layout in the tree view's cells, and 1 the compact
    	// one-line layout. detailedView installs a new cell factory so the rows are rebuilt with
    	// the new layout, and the two icons swap their enabled and disabled images.
    	deviceListView.listView=0;
    	deviceListView.detailedView();
    	detailedView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Comfortable View Icon Enabled.png")));
    	listView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Compact View Icon Disabled.png")));
    }

    @FXML
    void OnListViewClicked(MouseEvent event) {
    	deviceListView.listView=1;
    	deviceListView.detailedView();
    	listView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Compact View Icon Enabled.png")));
    	detailedView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Comfortable View Icon Disabled.png")));
    } 

    @FXML
    void imgRefreshMouseEntered(MouseEvent event) {
    	imgRefresh.setEffect(dropShadow);
    }
    
    @FXML
    void imgRefreshMouseExited(MouseEvent event) {
    	imgRefresh.setEffect(null);
    }

    @FXML
    void imgRefreshMouseClicked(MouseEvent event) {
    	// Asks DeviceDB to update its list, then GetDeviceList clears and refills the same
    	// ListView in place, so the pane needs no new child.
    	DeviceDB.getInstance().UpdatedeviceList(1);
    	deviceListView.GetDeviceList();
    	
    }

	@FXML
	void onImgEditDeviceNameClick(MouseEvent event) {
		// Swaps the name label for a text field that starts with the current name, and switches
		// the icon while editing.
		txtDeviceName.setVisible(true);
		lblDeviceName.setVisible(false);
		txtDeviceName.setText(deviceInfo.getDeviceName());
		txtDeviceName.requestFocus();
		imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
	}

	@FXML
	void OntxtDeviceNameAction(ActionEvent event) {
		// Pressing Enter in the field commits the name: both name labels get the new text, the
		// label returns, the name is stored in DeviceDB for this device with an empty third
		// argument, and the pencil icon comes back.
		lblDeviceName.setText(txtDeviceName.getText());
		lblDeviceName1.setText(txtDeviceName.getText());
		txtDeviceName.setVisible(false);
		lblDeviceName.setVisible(true);
		DeviceDB.getInstance().addDeviceNameSerialMapping(deviceInfo, txtDeviceName.getText(), "");
		imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * The cast throws ClassCastException when the given device is not a Saturn.
	 */
	public void SetDevice(DeviceInterface Device) {
		this.Device = (Saturn) Device;
	}

	public void SetBorderPane(BorderPane BorderPane) {
		borderPane = BorderPane;
	}

	DropShadow dShadow;
	/**
	 * Set by SetBorderPane and forwarded to the tree view and DeviceDB in UpdateDeviceDetails.
	 */
	BorderPane borderPane;

	/**
	 * Must run once after FXML loading, with borderPane already set; calling it again would add a
	 * second list to the pane and register another search listener.
	 */
	public void UpdateDeviceDetails() {

		deviceListView = new DeviceListTreeView();

		deviceListView.SetFeatureViewPane(detailsPane);
		deviceListView.borderPane(borderPane);
		DeviceDB.getInstances().setBorderPane(borderPane);

		devListView = deviceListView.GetDeviceList();

		deviceListPane.getChildren().add(devListView);

		// Anchoring all four edges at 0 makes the list stretch to fill deviceListPane.
		AnchorPane.setTopAnchor(devListView, 0.0);
		AnchorPane.setBottomAnchor(devListView, 0.0);
		AnchorPane.setLeftAnchor(devListView, 0.0);
		AnchorPane.setRightAnchor(devListView, 0.0);

		// From now on DeviceDB changes arrive through DeviceDBChanged.
		DeviceDB.getInstance().setDeviceDBChangeCallBack(this);
		
		
		 // On each keystroke the filter narrows the current items unless it must start over. It
		 // rebuilds the full list from DeviceDB when the list is empty, the text is empty, or the
		 // new text does not contain the old text. For example, typing "ne" after "n" filters the
		 // already narrowed rows, but deleting back to "n" rebuilds the list first. Rows are kept
		 // when the device name contains the text, ignoring case.
		 txtSearch.textProperty().addListener((observable, oldValue, newValue) -> {
			 // A throwaway ListView is used only to obtain a fresh, empty ObservableList.
			 ObservableList<DeviceInterface> searchedList = new ListView().getItems();
			ObservableList<DeviceInterface> searchList = deviceListView.productslistView.getItems();
			if(searchList.size() == 0 || newValue.equals("") || !newValue.toLowerCase().contains(oldValue.toLowerCase())) {
				deviceListPane.getChildren().clear();
				devListView = deviceListView.GetDeviceList();
				deviceListPane.getChildren().add(devListView);
				searchList = deviceListView.productslistView.getItems();
			}
			for(DeviceInterface deviceInfo : searchList) {
				 if(deviceInfo.GetDeviceInfo().getDeviceName().toLowerCase().contains(newValue.toLowerCase())){
					 searchedList.add(deviceInfo);
				 }
			}
			// After this, productslistView.getItems() is searchedList, so the next GetDeviceList
			// call clears and refills that list.
			deviceListView.productslistView.setItems(searchedList);
		});
	}

	@Override
	public void DeviceDBChanged() {
		// Refills the existing ListView in place; the returned view is ignored because it is
		// already in the pane.
		deviceListView.GetDeviceList();

	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Offset of one pixel right and down, in the purple used for every hover highlight on this
		// screen.
		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0f);
		dropShadow.setOffsetX(1.0f);
		dropShadow.setColor(Color.web("#9055a2"));

	}

}
