package com.tf.show.ui.slideview;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * 슬라이드 뷰어 컨트롤의 슬라이드 소정보(썸네일)를 관리하는 클래스.
 *
 */
public class SlideViewItem {

    /**
     * 슬라이드 클래스.
     */
    private SlideShapeBase page;
    private ShowViewPanel view;
    /**
     * Starts as an empty rectangle at the origin.
     */
    protected Rectangle bounds = new Rectangle(0,0,0,0);

    /**
     * 기본 생성자
     * @param p 슬라이드 클래스
     * @param view 슬라이드 컨테이너
     */
    public SlideViewItem(SlideShapeBase p, ShowViewPanel view) {
        this.page = p;
        this.view = view;
    }

    public ShowViewPanel getView(){
        return view;
    }
    /**
     * page field의 getter 메소드
     * @return page 필드
     */
    public SlideShapeBase getPage() {
        return page;
    }

    /**
     * item의 크기 설정
     * @param bounds rectangle
     */
    public void setBounds(Rectangle bounds) {
        // Keeps the given object itself. The four-int setter and getBounds then share it with the
        // caller.
        this.bounds = bounds;
    }

    /**
     * item의 크기 설정
     * @param x x
     * @param y y
     * @param width width
     * @param height height
     */
    public void setBounds(int x, int y, int width, int height) {
        bounds.x = x;
        bounds.y = y;
        bounds.width = width;
        bounds.height = height;
    }

    /**
     * item의 크기를 리턴 한다.
     * @return bounds
     */
    public Rectangle getBounds() {
        // Returns the live rectangle, not a copy.
        return bounds;
    }

    /**
     * page field의 setter 메소드
     * @param page 슬라이드 클래스
     */
    public void setPage(SlideShapeBase page) {
        this.page = page;
    }

    public Image getThumbnail(){
        // Nothing is cached here. Each call asks the slide view again.
        return view.getEditor().getSlideView().getScaledImage(page);
    }
}
