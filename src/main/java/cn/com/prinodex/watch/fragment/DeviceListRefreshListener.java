/*
 * Registered on the device popup's PullToRefreshLayout. Both callbacks set the fragment's
 * isLoadingMore flag before asking loadDevices for a page.
 */
package cn.com.prinodex.watch.fragment;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.l;

class DeviceListRefreshListener
  implements l
{
  final DeviceSwitchClickListener outer;

  DeviceListRefreshListener(DeviceSwitchClickListener outer)
  {
    this.outer = outer;
  }

  @Override
  public void a(PullToRefreshLayout layout)
  {
    // Reloads from page 1 and covers everything already listed. With 25 devices shown it asks for
    // 25; with 4 devices, or a null list, it asks for 10.
    int shown = 0;
    this.outer.fragment.isLoadingMore = false;
    if (this.outer.fragment.devices != null)
      shown = this.outer.fragment.devices.size();
    // reload everything already shown, but at least one page of ten
    int count = shown > 10 ? shown : 10;
    this.outer.fragment.loadDevices(1, count);
  }

  @Override
  public void b(PullToRefreshLayout layout)
  {
    // Advances the shared pageIndex by one and fetches the next ten, so successive calls request
    // pages 2, 3 and so on.
    this.outer.fragment.isLoadingMore = true;
    MapFragment fragment = this.outer.fragment;
    fragment.pageIndex = fragment.pageIndex + 1;
    this.outer.fragment.loadDevices(this.outer.fragment.pageIndex, 10);
  }
}
