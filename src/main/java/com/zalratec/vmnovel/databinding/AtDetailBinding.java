/*
 * Binds the book detail screen to DetailViewModel. The constructor finds the drawer and the two
 * included containers, whose nested classes look up their views under each include root, and gives
 * both lists a vertical layout manager. bind then wires texts, taps, adapters and listeners to the
 * view model, so it relies on every field being set first.
 */
package com.zalratec.vmnovel.databinding;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.detail.DetailViewModel;

import me.goldze.mvvmhabit.binding.viewadapter.recyclerview.ViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** The binding of at_detail: the book's page and, in the end drawer, its catalog. */
public class AtDetailBinding extends ViewModelBinding<DetailViewModel> {
    public final DrawerLayout drawerLayout;
    public final Main inMainContainer;
    public final Chapters inChapterContainer;

    public static class Main {
        public final View mainLayout, contentLayout, rlTitle, rlTitle2, divider, titleHome;
        public final ImageView ivBack;
        public final RecyclerView recyclerView;
        public final SmartRefreshLayout refreshLayout;

        /**
         * findViewById returns null for an id absent under root, and a null recyclerView would
         * throw in the outer constructor when its layout manager is set.
         */
        Main(View root) {
            mainLayout = root;
            contentLayout = root.findViewById(R.id.contentLayout);
            rlTitle = root.findViewById(R.id.rlTitle);
            rlTitle2 = root.findViewById(R.id.rlTitle2);
            divider = root.findViewById(R.id.divider);
            titleHome = root.findViewById(R.id.titleHome);
            ivBack = root.findViewById(R.id.ivBack);
            recyclerView = root.findViewById(R.id.recyclerView);
            refreshLayout = root.findViewById(R.id.refreshLayout);
        }
    }

    public static class Chapters {
        public final View chapterTitle, llLayout;
        public final RecyclerView rvCatalog;

        Chapters(View root) {
            chapterTitle = root.findViewById(R.id.chapterTitle);
            llLayout = root.findViewById(R.id.llLayout);
            rvCatalog = root.findViewById(R.id.rvCatalog);
        }
    }

    public AtDetailBinding(View root) {
        super(root);
        drawerLayout = find(R.id.drawerLayout);
        inMainContainer = new Main(find(R.id.inMainContainer));
        inChapterContainer = new Chapters(find(R.id.inChapterContainer));
        // Set once here, before bind attaches adapters; a RecyclerView without a layout manager
        // lays out no items.
        inMainContainer.recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        inChapterContainer.rvCatalog.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    @Override
    protected void bind(final DetailViewModel vm) {
        text(R.id.tvTitle, vm.getTemplate().getTitleName());
        click(inMainContainer.ivBack, vm.getCommandBack());
        click(inMainContainer.titleHome, vm.getHomeClickCommand());
        visibility(R.id.tvShare, vm.isShowShare());
        click(find(R.id.tvShare), vm.getCommandShareDg());
        BindingRecyclerViewAdapters.setAdapter(inMainContainer.recyclerView, vm.getMainItemBinding(), vm.getObservableList(), null, null, null);
        // Earlier scroll listeners are cleared first, so a second bind does not stack another one
        // on the list.
        inMainContainer.recyclerView.clearOnScrollListeners();
        inMainContainer.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // canScrollVertically(-1) is false once the list cannot move further up. So the
                // argument is true exactly when the list sits at its top, and false after any
                // scroll down from it.
                vm.getScrollCommand().execute(new ViewAdapter.ScrollDataWrapper(!rv.canScrollVertically(-1)));
            }
        });
        // These calls hand the views themselves to the view model's commands, so what happens to
        // them is decided there.
        vm.getViewNetError().execute(find(R.id.netError));
        click(find(R.id.tvRefresh), vm.getNoNetRefreshCommand());
        vm.getTemplate().getViewBottomContainer().execute(find(R.id.bottomContainer));
        vm.getViewPlayer().execute(find(R.id.tvPlayer));
        click(find(R.id.tvPlayer), vm.getCommandPlayer());
        // Reports true when the catalog drawer opens and false when it closes.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                vm.getDrawerListenerCommand().execute(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                vm.getDrawerListenerCommand().execute(false);
            }
        });
        text(R.id.tvChapterInfo, vm.getChapterInfo());
        text(R.id.tvSort, vm.getSortTxt());
        click(find(R.id.tvSort), vm.getSortListenerCommand());
        final View sortArrow = find(R.id.ivSort);
        // Each new rotation value turns the sort arrow to match.
        observe(vm.getRotation(), sortArrow::setRotation);
        // The catalog list reaches the view model before its adapter is set.
        vm.getViewCatalogRv().execute(inChapterContainer.rvCatalog);
        BindingRecyclerViewAdapters.setAdapter(inChapterContainer.rvCatalog, vm.getItemBinding(), vm.getCatalogObservableList(), null, null, null);
    }
}
