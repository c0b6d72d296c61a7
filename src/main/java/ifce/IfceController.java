/*
 * FXML controller for the main window. It handles the custom title bar (drag, minimize, close),
 * hover effects, links opened in the desktop browser, the two list-view toggles, the search filter
 * and device refreshes. FXMLLoader calls initialize first, which builds the drop shadow shared by
 * the hover handlers. Ifce then calls InitializeUI, which creates the DeviceListTreeView, mounts
 * its list, installs the search listener and starts device change detection with this controller
 * as the DeviceDB callback. DeviceDBChanged and the refresh icon regenerate the list through the
 * same DeviceListTreeView.
 */
package ifce;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInterface;

import ifce.devicelist.IfceDeviceInfo;
import ifce.devicelistView.devicelisttreeview.DeviceListTreeView;
import ifce.ifceutil.IfceUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeView;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class IfceController implements DeviceDB.Callback, Initializable {

	IfceUtil appInfo;
	Stage stage;
	DeviceListTreeView deviceListView;
	private AnchorPane FeatureViewPane;
	Parent devListView;
	TreeView dummyTreeView;
	DropShadow dropShadow;
	/**
	 * XStart and YStart hold the window position minus the pointer's screen position, recorded at
	 * mouse press. They are static, so every instance shares them.
	 */
	private static double XStart;
	private static double YStart;

	@FXML
	private SplitPane paneMain;

	@FXML
	private BorderPane borderPane;
	@FXML
	private ImageView imgHelp, imgSettings, imgRefresh;

	@FXML
	private HBox hBoxTitleBar;

	@FXML
	private ImageView minButton;

	@FXML
	private ImageView closeBtn;

	@FXML
	private AnchorPane paneDeviceListView;

	@FXML
	private AnchorPane paneFeatureView;

	@FXML
	private Label lblAppVersion;

	@FXML
	private ImageView maxButton;

	@FXML
	private AnchorPane deviceListPane;

	@FXML
	private ListView productslistView;

	@FXML
	private AnchorPane anchorPaneTitleBar;

	@FXML
	private ImageView detailedView, listView;

	@FXML
	private AnchorPane detailsPane;

	@FXML
	private Button homebtn;

	@FXML
	private Button btnHelp;

	@FXML
	private HBox topHBox;

	public static double dx;
	public static double dy;
	int val = 0;

	@FXML
	void OnHomebtnAction(ActionEvent actionEvent) {

		// The details pane is emptied before the border pane's center is replaced with a fresh
		// feature view.
		detailsPane.getChildren().clear();
		ShowDeviceDetails();

	}

	@FXML
	void TitleBarOnMouseDragged(MouseEvent event) {
		// Adding the stored offset keeps the grabbed point under the pointer. For example, with
		// the window at x 100 and a press at screen x 150, XStart is -50; dragging to 200 moves
		// the window to 150.
		anchorPaneTitleBar.getScene().getWindow().setX(event.getScreenX() + XStart);
		anchorPaneTitleBar.getScene().getWindow().setY(event.getScreenY() + YStart);
	}

	@FXML
	void TitleBarOnMousePressed(MouseEvent event) {
		XStart = anchorPaneTitleBar.getScene().getWindow().getX() - event.getScreenX();
		YStart = anchorPaneTitleBar.getScene().getWindow().getY() - event.getScreenY();
	}

	@FXML
	void HelpMouseEntered(MouseEvent event) {
		btnHelp.setOpacity(0.8);
	}

	@FXML
	void HelpMouseExited(MouseEvent event) {
		btnHelp.setOpacity(1);
	}

	@FXML
	void HomeMouseEntered(MouseEvent event) {
		homebtn.setOpacity(0.8);
	}

	@FXML
	void HomeMouseExited(MouseEvent event) {
		homebtn.setOpacity(1);
	}

	@FXML
	void HelpOnAction(ActionEvent event) throws URISyntaxException, IOException {
		java.awt.Desktop.getDesktop().browse(new java.net.URI("https://vendor.example/help/"));
	}

	@FXML
	void CompanyPageOnAction(ActionEvent event) throws URISyntaxException, IOException {
		java.awt.Desktop.getDesktop().browse(new java.net.URI("https://vendor.example/"));
	}

	@FXML
	void PrivacyPolicyOnAction(ActionEvent event) throws URISyntaxException, IOException {
		java.awt.Desktop.getDesktop().browse(new java.net.URI("https://vendor.example/privacy-policy"));
	}

	@FXML
	void TermsOfUseOnActioin(ActionEvent event) throws URISyntaxException, IOException {
		java.awt.Desktop.getDesktop().browse(new java.net.URI("https://vendor.example/terms-of-use"));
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
		// The list is regenerated after DeviceDB updates, but the returned node is not added to
		// deviceListPane here, unlike in InitializeUI.
		DeviceDB.getInstance().UpdatedeviceList(1);
		deviceListView.GetDeviceList();
	}

	@FXML
	void imgSettingsMouseEntered(MouseEvent event) {
		imgSettings.setEffect(dropShadow);

	}

	@FXML
	void imgSettingsMouseExited(MouseEvent event) {
		imgSettings.setEffect(null);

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
	void onExitClicked(MouseEvent event) {
		// Device change detection is stopped before the JavaFX runtime exits.
		DeviceDB.getInstance().DeInitDeviceChangeDetector();
		Platform.exit();
	}

	@FXML
	void onExitMouseEntered(MouseEvent event) {
		closeBtn.setOpacity(0.8);
	}

	@FXML
	void onExitMouseExited(MouseEvent event) {
		closeBtn.setOpacity(1);
	}

	@FXML
	void onMinimizeMouseEntered(MouseEvent event) {
		minButton.setOpacity(0.8);
	}

	@FXML
	void onMinimizeMouseExited(MouseEvent event) {
		minButton.setOpacity(1);
	}

	@FXML
	void onMinimizelicked(MouseEvent event) {
		Stage stage = (Stage) borderPane.getScene().getWindow();
		stage.setIconified(true);
	}

	@FXML
	void onMaximizeMouseEntered(MouseEvent event) {

	}

	@FXML
	void onMaximizeMouseExited(MouseEvent event) {

	}

	@FXML
	void onMaximizeClicked(MouseEvent event) {

	}

	@FXML
	void OnDetailedViewClicked(MouseEvent event) {

		// The field is set before detailedView() is called. The icon swap then marks the chosen
		// view as enabled and the other as disabled, loading both images from the classpath on
		// each click.
		deviceListView.listView = 0;
		deviceListView.detailedView();
		detailedView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Comfortable View Icon Enabled.png")));
		listView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Compact View Icon Disabled.png")));

	}

	@FXML
	void OnListViewClicked(MouseEvent event) {

		deviceListView.listView = 1;
		deviceListView.detailedView();
		listView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Compact View Icon Enabled.png")));
		detailedView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Comfortable View Icon Disabled.png")));
	}

	public void setAppInfo(IfceUtil appInfo) {
		this.appInfo = appInfo;
	}

	private void ShowDeviceDetails() {

		// If creating IfceDeviceInfo or its pane throws, the error is logged and p stays null.
		// setCenter(null) then leaves the center region empty.
		AnchorPane p = null;

		try {

			IfceDeviceInfo di = new IfceDeviceInfo(borderPane);
			p = di.GetFeatureViewPane();

		} catch (Exception ex) {
			Logger.getLogger(IfceController.class.getName()).log(Level.SEVERE, null, ex);
		}

		borderPane.setCenter(p);

	}

	/**
	 * This must run after FXML injection, since it uses injected panes and the txtSearch field.
	 */
	public void InitializeUI() {
		deviceListView = new DeviceListTreeView();
		deviceListView.SetFeatureViewPane(detailsPane);
		deviceListView.borderPane(borderPane);
		DeviceDB.getInstances().setBorderPane(borderPane);

		// Devices are enumerated before the list is first built.
		DeviceDB.getInstance().EnumerateDevices();
		devListView = deviceListView.GetDeviceList();

		deviceListPane.getChildren().add(devListView);
		lblAppVersion.setText(IfceUtil.getAppVersion() + " " + IfceUtil.getAppRelease());

		// Zero anchors on all four sides stretch the list to fill deviceListPane.
		AnchorPane.setTopAnchor(devListView, 0.0);
		AnchorPane.setBottomAnchor(devListView, 0.0);
		AnchorPane.setLeftAnchor(devListView, 0.0);
		AnchorPane.setRightAnchor(devListView, 0.0);

		// The callback is registered before the detector starts, so changes from its start reach
		// DeviceDBChanged.
		DeviceDB.getInstance().setDeviceDBChangeCallBack(this);
		DeviceDB.getInstance().InitDeviceChangeDetector();
		// Filter the device list by name as the search text changes
		txtSearch.textProperty().addListener((observable, oldValue, newValue) -> {
			// A throwaway ListView is used only to obtain a new empty observable list for the
			// matches.
			ObservableList<DeviceInterface> searchedList = new ListView().getItems();
			ObservableList<DeviceInterface> searchList = deviceListView.productslistView.getItems();
			// An empty list, empty search text or text that no longer contains the previous text
			// rebuilds the full device list into the pane.
			if (searchList.size() == 0 || newValue.equals("") || !newValue.contains(oldValue)) {
				deviceListPane.getChildren().clear();
				devListView = deviceListView.GetDeviceList();
				deviceListPane.getChildren().add(devListView);
				searchList = deviceListView.productslistView.getItems();
			}
			for (DeviceInterface device : searchList) {

				// Both sides are lowercased, so matching ignores case. For example, typing "ab"
				// after "a" filters the shown items further. Deleting back from "ab" to "a" fails
				// the contains check, so the full list is rebuilt and then filtered.
				if (device.GetDeviceInfo().getDeviceName().toLowerCase().contains(newValue.toLowerCase())) {
					searchedList.add(device);
				}
			}
			// The matches replace the shown items, so a keystroke that extends the text filters
			// the list currently shown.
			deviceListView.productslistView.setItems(searchedList);
		});

	}

	@Override
	public void DeviceDBChanged() {

		deviceListView.GetDeviceList();
	}

	@FXML
	private TextField txtSearch;

	public void DisableUserInput(){
		// Disabling a node also disables all of its descendants. topHBox is disabled by its own
		// call as well.
		borderPane.disableProperty().setValue(Boolean.TRUE);
		topHBox.disableProperty().setValue(Boolean.TRUE);
	}
	 public void EnableUserInput(){
		 borderPane.disableProperty().setValue(Boolean.FALSE);
		 topHBox.disableProperty().setValue(Boolean.FALSE);
	}

	 public static BorderPane bPane;
	/**
	 * FXMLLoader calls this after injecting the fields and before Ifce calls InitializeUI. The
	 * hover handlers rely on the drop shadow built here, which is offset one pixel right and one
	 * pixel down.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0);
		dropShadow.setOffsetX(1.0);
		dropShadow.setColor(Color.web("#9055a2"));

	}
}
